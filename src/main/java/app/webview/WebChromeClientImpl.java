/*
 * Lets page file inputs open a system picker. onShowFileChooser stores the page's callback and
 * starts the chooser intent from the activity with request code 2001. The host activity must
 * forward onActivityResult to handleActivityResult, which parses the result, hands it to the
 * callback and clears it. At most one callback is pending at a time.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.utils.Logger;
import app.utils.SdkUtilsKt;

public class WebChromeClientImpl extends WebChromeClient {
    public final Activity activity;
    public final String TAG = "WebChromeClientImpl# ";
    public final int FILE_CHOOSER_REQUEST_CODE = 2001;
    /**
     * Pending page callback; null when no chooser is open.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public WebChromeClientImpl(Activity activity) {
        super();
        this.activity = activity;

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.INSTANCE.logDebug(this.TAG, "onActivityResult(...) called, requestCode = " + requestCode + " , resultCode = " + resultCode);
        if (requestCode == this.FILE_CHOOSER_REQUEST_CODE) {
            ValueCallback<Uri[]> callback = this.filePathCallback;
            if (callback != null) {
                // parseResult yields null on cancel; the callback is cleared afterwards because it
                // must be answered only once.
                callback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                this.filePathCallback = null;
            }
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.INSTANCE.logDebug(this.TAG, "onShowFileChooser(...) called");
        ValueCallback<Uri[]> callback = this.filePathCallback;
        // An earlier pending request is answered with null before being replaced, so that page is
        // not left waiting.
        if (callback != null) {
            callback.onReceiveValue(null);
        }

        this.filePathCallback = null;
        this.filePathCallback = filePathCallback;
        if (fileChooserParams != null) {
            try {
                Intent intent = fileChooserParams.createIntent();
                this.activity.startActivityForResult(intent, this.FILE_CHOOSER_REQUEST_CODE);
                Logger.INSTANCE.logDebug(this.TAG, "picking file...");
                // Returning true tells the WebView that the app will invoke the callback.
                return true;
            } catch (Exception e) {
                Logger.INSTANCE.logError(this.TAG, "e = " + e.getLocalizedMessage());
                SdkUtilsKt.printDebugStackTrace(e);
                // On failure the callback is dropped and the base implementation decides, which
                // returns false so the WebView cancels the request.
                this.filePathCallback = null;
            }
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
