/*
 * Routes WebView navigation. Each page start and each overridable navigation passes its URL to
 * CookieUtils.injectCookies, so session cookies are set for allowed hosts as pages load. sms:
 * links are handed to the system with ACTION_SENDTO instead of being loaded in the view.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.cookie.CookieUtils;
import app.utils.Logger;

import kotlin.text.StringsKt;

public class WebViewClientImpl extends WebViewClientCompat {
    public final Context context;
    public final String TAG = "WebViewClientImpl# ";
    public WebViewClientImpl(Context context) {
        super();
        this.context = context;
    }

    /**
     * The scheme matches case-insensitively; true is returned even if startActivity fails, so the
     * WebView never tries to load an sms: URL itself.
     */
    public final boolean handleUri(Uri uri) {
        Logger.INSTANCE.logTrace(TAG, "handleUri: " + uri);
        String scheme = uri.getScheme();
        if (StringsKt.equals(scheme, "sms", true)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception ex) {
                Logger.INSTANCE.logFatal(TAG, "handleUri: host sms intent exception " + ex);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Logger.INSTANCE.logDebug(this.TAG, "onPageStarted(...) called, url = " + url);
        // Pages with no URL get no cookie injection.
        if (url != null) {
            CookieUtils.INSTANCE.injectCookies(url);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        try {
            // Exceptions from the base handler are swallowed so an HTTP error cannot crash the
            // page flow.
            super.onReceivedHttpError(view, request, errorResponse);
        } catch (Exception e) {
            // Errors from the base handler are ignored
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        Logger.INSTANCE.logDebug(this.TAG, "shouldOverrideUrlLoading(...) called, url = " + request.getUrl());
        String url = request.getUrl().toString();
        // Cookies are injected before the decision so a navigation to an allowed host already
        // carries them; onPageStarted injects again.
        CookieUtils.INSTANCE.injectCookies(url);

        Uri uri = request.getUrl();
        // True stops the WebView from loading the URL; otherwise the base class decides.
        return handleUri(uri) ? true : super.shouldOverrideUrlLoading(view, request);
    }
}
