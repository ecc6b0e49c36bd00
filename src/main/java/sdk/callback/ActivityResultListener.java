/*
 * Contract for receiving an Activity's result callback with its request code, result code and
 * data.
 */
package sdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * responed activity result.
 */
public interface ActivityResultListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
