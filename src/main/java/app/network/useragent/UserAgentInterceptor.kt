/*
 * Sets a User-Agent header on each outgoing OkHttp request. The header is built from the
 * http.agent system property or, failing that, from the device model, Android release, build
 * display and locale. A fixed okhttp token and ExtensionsKt.getUserAgent() follow it. intercept
 * calls getUserAgent, which calls getBaseUserAgent; only the custom form there passes through
 * filterPrintable.
 */
package app.network.useragent

import android.os.Build
import android.text.TextUtils
import g.e.a.a.c.util.ExtensionsKt
import app.utils.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only a failure to build the header falls back to the plain request; a failed call is
        // not sent again.
        val request = try {
            // header() replaces any User-Agent the request already carries.
            chain.request().newBuilder().header("User-Agent", getUserAgent()).build()
        } catch (e: Exception) {
            chain.request()
        }
        return chain.proceed(request)
    }

    fun filterPrintable(text: String): String {
        val builder = StringBuilder()
        for (i in text.indices) {
            // Keeps only ASCII space through tilde, e.g. "Pixelé 7" becomes "Pixel 7".
            if (text[i] in ' '..'~') {
                builder.append(text[i])
            }
        }
        return builder.toString()
    }

    fun getUserAgent(): String =
        getBaseUserAgent() + " okhttp/4.9.1 " + ExtensionsKt.getUserAgent()

    fun getBaseUserAgent(): String {
        try {
            val httpAgent = System.getProperty("http.agent")
            if (!TextUtils.isEmpty(httpAgent)) {
                return httpAgent
            }
        } catch (e : Throwable) {
            Logger.logFatal("UserAgentInterceptor", "getCurrentUserAgent system e:" + e.message)
        }
        val builder = StringBuilder()
        try {
            val model = Build.MODEL
            if (model.isNotEmpty()) {
                builder.append(model)
            }
            builder.append("; ")
            val version = Build.VERSION.RELEASE
            // An empty release becomes "1.0"; an empty model leaves the string starting with "; ".
            builder.append(if (version.isNotEmpty()) version else "1.0")
            builder.append("; ")
            val display = Build.DISPLAY
            if (display.isNotEmpty()) {
                var suffix = display
                // long display strings are cut to 48 chars and followed by "..."
                if (display.length > 48) {
                    // A 60-char display gives its first 48 chars plus "...", and the other 12 are
                    // dropped.
                    builder.append(display.substring(0, 48))
                    suffix = "..."
                }
                builder.append(suffix)
            }
            builder.append("; ")
            val locale = Locale.getDefault()
            // Locale en_US gives "en-us"; an empty country leaves a trailing "-".
            builder.append(locale.language.lowercase())
            val country = locale.country
            builder.append("-").append(country.lowercase())
        } catch (e: Throwable) {
            Logger.logFatal("UserAgentInterceptor","getCurrentUserAgent custom e:" + e.message)
        }
        return filterPrintable(builder.toString())
    }

}
