/*
 * Keeps the WebView's login cookies in step with the signed-in account. For a URL whose host is on
 * the allowed domain list, injectCookies first expires the three session cookies (cpUid, uid,
 * sgToken), then writes fresh ones built from the stored user info JSON with a three-hour expiry,
 * and flushes. The other methods are the steps of that path, and INSTANCE is the single instance
 * it runs through.
 */
package app.cookie;

import android.net.Uri;
import android.webkit.CookieManager;

import app.account.manager.AccountManager;
import app.utils.DateUtils;
import app.utils.JsonExtensionsKt;
import app.utils.Logger;
import app.utils.SdkUtilsKt;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CookieUtils {

    public static final CookieUtils INSTANCE = new CookieUtils();

    private CookieUtils() {}

    /**
     * isWhiteListed accepts these either exactly or as a suffix after a dot.
     */
    public static final List<String> whiteListDomains
            = CollectionsKt.listOf(new String[]{"velberia.com", "seasungame.co.kr", "kingsoftgame.com", "seasungames.co.kr", "seasungames.com"});

    // Expires the session cookies on every white-listed domain and on the host they were set for
    public final void clearCookies(CookieManager cookieManager, String host) {
        // The host is appended so cookies scoped to it are cleared too; a host equal to a listed
        // domain is cleared twice.
        Iterator<String> iterator = CollectionsKt.plus(whiteListDomains, host).iterator();

        while(iterator.hasNext()) {
            String domain = iterator.next();
            // An empty value with an Expires date in the past makes CookieManager drop the cookie.
            cookieManager.setCookie(domain, "cpUid=; Domain=" + domain + "; Expires=Mon, 17 Oct 1970 10:47:11 UTC;");
            cookieManager.setCookie(domain, "uid=; Domain=" + domain + "; Expires=Mon, 17 Oct 1970 10:47:11 UTC;");
            cookieManager.setCookie(domain, "sgToken=; Domain=" + domain + "; Expires=Mon, 17 Oct 1970 10:47:11 UTC;");
            cookieManager.flush();
        }

    }

    public final String expiryTime() {
        // Three hours from now
        long expiryMillis = System.currentTimeMillis() + 10800000;
        // The GMT-formatted date becomes the Expires attribute of each injected cookie.
        return DateUtils.instance.formatGmtDate(expiryMillis);
    }

    /**
     * Maps the JSON keys cpUid, uid and token to cookies cpUid, uid and sgToken; with no account
     * JSON the list is empty, so after clearing, the WebView has no session. A missing key is
     * concatenated as "null", e.g. "cpUid=null; Domain=…".
     */
    public final List<String> buildCookieStrings(String domain, String expireDate) {
        String userInfoJson = AccountManager.Companion.getInstance().getUserInfoJson();
        Map userInfoMap;
        if(userInfoJson != null) {
            userInfoMap = JsonExtensionsKt.toMap(userInfoJson);
        }
        else {
            userInfoMap = null;
        }
        if(userInfoMap == null) {
            return CollectionsKt.emptyList();
        }
        else {
            String[] cookies = new String[] {"cpUid=" +
                    userInfoMap.get("cpUid") + "; Domain=" + domain + "; Expires=" + expireDate,
                    "uid=" + userInfoMap.get("uid") + "; Domain=" + domain + "; Expires=" + expireDate,
                    "sgToken=" + userInfoMap.get("token") + "; Domain=" + domain + "; Expires=" + expireDate};
            return CollectionsKt.listOf(cookies);
        }
    }

    /**
     * Null, blank or host-less URLs give "", which matches no listed domain.
     */
    public final String extractHost(String url) {
        String host = "";
        if(url != null && !StringsKt.isBlank(url)) {
            Uri uri = Uri.parse(url);
            String uriHost = uri.getHost();
            if(uriHost != null) {
                host = uriHost;
            }
        }

        return host;
    }

    public final boolean isWhiteListed(String host) {
        Iterator<String> iterator = whiteListDomains.iterator();
        String match = null;

        while(iterator.hasNext()) {
            String domain = iterator.next();
            // The dot is required: "m.example.com" matches "example.com", but "badexample.com"
            // does not; case is ignored.
            if(StringsKt.equals(host, domain, true) || StringsKt.endsWith(host, "." + domain, true)) {
                match = domain;
                break;
            }
        }

        return match != null;
    }

    public final void injectCookies(String url) {
        if(StringsKt.isBlank(url)) {
            Logger.INSTANCE.logError("CookieUtils# ", "Url is empty");
            return;
        }

        String host = extractHost(url);
        if(!this.isWhiteListed(host)) {
            Logger.INSTANCE.logWarning("CookieUtils# ", "Url is not in the white list");
            return;
        }

        try {
            Logger.INSTANCE.logDebug("CookieUtils# ", "inject start, host = " + host);
            CookieManager cookieManager = CookieManager.getInstance();
            // Clearing first removes a previous account's cookies even when no new ones are built.
            this.clearCookies(cookieManager, host);
            for(String cookie : this.buildCookieStrings(host, this.expiryTime())) {
                // The value carries the session token, so only the cookie name is logged
                String cookieName = cookie.substring(0, cookie.indexOf('='));
                Logger.INSTANCE.logDebug("CookieUtils# ", "cookieName = " + cookieName);
                cookieManager.setCookie(host, cookie);
            }
            cookieManager.flush();
        }
        catch (Exception e) {
            SdkUtilsKt.printDebugStackTrace(e);
        }
    }

}
