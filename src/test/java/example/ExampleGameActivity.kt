/*
 * A single game activity that starts the SDK and forwards each of its lifecycle callbacks to the
 * facade. In onCreate it initialises the SDK before the creation and restore hooks run. Pause and
 * destroy notify the SDK before calling super; the other callbacks notify it after.
 */
package example

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sdk.facade.SdkFacade

/** A game's one Activity, as a game would write it: it starts the SDK and hands it its lifecycle. */
class ExampleGameActivity : AppCompatActivity() {
    private val sdk = SdkFacade.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sdk.init()
        sdk.onCreate(this)
        // savedInstanceState may be null on a first start, and it is passed on as is.
        sdk.onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStart() { super.onStart(); sdk.onStart(this) }
    override fun onRestart() { super.onRestart(); sdk.onRestart(this) }
    override fun onResume() { super.onResume(); sdk.onResume(this) }
    /**
     * The SDK is told about the pause before super runs, while the activity is still resumed.
     */
    override fun onPause() { sdk.onPauseActivity(this); super.onPause() }
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState); sdk.onSaveInstanceState(this, outState) }
    override fun onConfigurationChanged(newConfig: Configuration) { super.onConfigurationChanged(newConfig); sdk.onConfigurationChanged(this) }
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); sdk.onNewIntent(this, intent) }
    /**
     * The SDK detaches before super tears the activity down.
     */
    override fun onDestroy() { sdk.onDetach(this); super.onDestroy() }

    @Deprecated("Activity results still come this way for the SDK's sign-in and share screens.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sdk.onActivityResult(this, requestCode, resultCode, data)
    }
}
