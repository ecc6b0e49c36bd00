package g.e.a.a.b.http.intercept;

import okhttp3.Interceptor;

/**
 * Marker with no members. HttpClient registers implementors through b() instead of a().
 */
public interface RetryableInterceptor extends Interceptor {
}
