package app.sdk.facade

import android.app.Application
import android.content.Context
import app.payment.ext.SdkProject
import app.utils.ContextManager
import androidx.work.Configuration

/**
 * The SDK's Application: a game names it in its manifest (or extends it) so that the SDK's
 * app-level hooks run; SdkFacade.init() then starts the SDK on the Application kept here. It also
 * gives WorkManager its configuration, so the SDK's pay workers can be scheduled.
 */
open class SdkApplication : Application(), Configuration.Provider {

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextManager.getInstance().setContext(this)
        SdkProject.getInstance().attachBaseContext(base)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SdkProject.getInstance().onDestroy()
    }

    override fun onTerminate() {
        SdkProject.getInstance().onStop()
        super.onTerminate()
    }
}
