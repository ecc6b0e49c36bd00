package g.e.a.a.b.http.retry;

import app.utils.Logger;
import g.e.a.a.b.http.intercept.RetryableInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Wraps every call and reissues the same request until isSuccessful() holds or the retry budget is spent.
 */
public final class RetryInterceptor implements RetryableInterceptor {
    public int maxRetry;
    public final String tag = "RetryInterceptor #";

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Each request gets its own retry budget, kept in this call alone
        int retryCount = 0;
        Request request = chain.request();
        Response response = chain.proceed(request);
        Logger.INSTANCE.logInfo(this.tag, "retryNum: " + retryCount);
        // With maxRetry 3 the request is sent at most 4 times. A maxRetry of 0 or less means a
        // single attempt.
        if (!response.isSuccessful()) {
            while (true) {
                if (retryCount >= this.maxRetry) {
                    break;
                }
                retryCount++;
                response.close();
                response = chain.proceed(request);
                Logger.INSTANCE.logInfo(this.tag, "retryNum: " + retryCount);
                if (response.isSuccessful()) {
                    break;
                }
            }
        }
        // Returns the last response, even when isSuccessful() never held.
        return response;
    }
}
