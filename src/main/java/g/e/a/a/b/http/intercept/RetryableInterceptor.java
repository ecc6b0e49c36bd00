package g.e.a.a.b.http.intercept;

import okhttp3.Interceptor;

/**
 * Marker with no members for interceptors that call proceed more than once. HttpClient registers
 * implementors through addInterceptor, as application interceptors, like every other one.
 */
public interface RetryableInterceptor extends Interceptor {
}
