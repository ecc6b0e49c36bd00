/*
 * Holds the settings for the app's HTTP stack and turns them into OkHttp and Retrofit clients.
 * HttpClientBuilder gathers interceptors, extra params and a custom URL, and build() hands itself
 * to the constructor, which copies them into final fields. Callers run createOkHttpClient with an
 * interceptor list, then pass its result to createRetrofit, which binds it to baseUrl, and check
 * replies with isSuccessful. createOkHttpClient reads the application context from ContextManager
 * for its cache directory, so that context must be set before it runs.
 */
package app.image.network;

import app.utils.ContextManager;
import app.utils.Logger;
import g.e.a.a.b.config.SdkConfigKt;
import g.e.a.a.b.http.intercept.RetryableInterceptor;

import kotlin.collections.CollectionsKt;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpClient {
    public final String baseUrl;
    public final List<Interceptor> interceptors;
    public final Map<String, Object> params;
    public final String extraUrl;
    public final String logTag = "HttpClient# ";

    public static final class HttpClientBuilder {
        /**
         * Public and assignable only directly, since the builder has no setter for it; Retrofit
         * needs a base URL ending in a slash, as this default does.
         */
        public String baseUrl = "https://gateway.example/";
        public final List<Interceptor> interceptors = new ArrayList();
        public final Map<String, Object> params = new LinkedHashMap();
        public String customUrl = "";

        public final List<Interceptor> getInterceptors() {
            return this.interceptors;
        }

        public final Map<String, Object> getParams() {
            return this.params;
        }

        public final String getCustomUrl() {
            return this.customUrl;
        }

        /**
         * Appends in list order and keeps duplicates; an empty list leaves the builder unchanged.
         */
        public final HttpClientBuilder addInterceptors(List<? extends Interceptor> list) {
            if (!list.isEmpty()) {
                CollectionsKt.addAll(this.interceptors, list);
            }
            return this;
        }

        /**
         * putAll overwrites keys already present, so adding {a=1} and then {a=2} leaves a=2, while
         * LinkedHashMap keeps each key's first-insertion order.
         */
        public final HttpClientBuilder addParams(Map<String, Object> map) {
            if (!map.isEmpty()) {
                this.params.putAll(map);
            }
            return this;
        }

        public final HttpClientBuilder setCustomUrl(String url) {
            this.customUrl = url;
            return this;
        }

        public final HttpClient build() {
            return new HttpClient(this);
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }
    }

    public HttpClient(HttpClientBuilder httpClientBuilder) {
        this.baseUrl = httpClientBuilder.getBaseUrl();
        // Copied into an immutable list, so interceptors added to the builder after build() don't
        // reach this client.
        this.interceptors = okhttp3.internal.Util.toImmutableList(httpClientBuilder.getInterceptors());
        this.extraUrl = httpClientBuilder.getCustomUrl();
        // Not copied: the client shares the builder's map, so addParams on the same builder after
        // build() shows up here too.
        this.params = httpClientBuilder.getParams();
    }

    public HttpClient() {
        this(new HttpClientBuilder());
    }

    public final String getExtraUrl() {
        return this.extraUrl;
    }

    /**
     * Both checks must hold: a 204 passes response.isSuccessful(), which accepts 200 to 299, but
     * fails code == 200, so the result is false; the log line records all three values first.
     */
    public final boolean isSuccessful(Response<ResponseBody> response) {
        Logger.INSTANCE.logDebug(this.logTag, "response isSuccessful: " + response.isSuccessful() + ", http-code: " + response.code() + ", message: " + response.message() + " .");
        return response.isSuccessful() && response.code() == 200;
    }

    public final Retrofit createRetrofit(OkHttpClient client) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(this.baseUrl);
        builder.client(client);
        return builder.build();
    }

    public final OkHttpClient createOkHttpClient(List<? extends Interceptor> list) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Disk cache of at most 52428800 bytes (50 MiB) in an http_cache folder under the app
        // cache directory.
        Cache cache = new Cache(new File(ContextManager.getInstance().getContext().getCacheDir(), "http_cache"), 52428800);
        builder.cache(cache);
        // Retryable interceptors call proceed more than once, which OkHttp allows only to
        // application interceptors, so they are registered as such too
        for (Interceptor next : list) {
            if (next instanceof RetryableInterceptor) {
                builder.addInterceptor(next);
            } else {
                builder.addInterceptor(next);
            }
        }
        // The logging interceptor goes in last through addInterceptor, after every caller interceptor
        // added there. It logs at BASIC only while debugEnabled is true.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        if (SdkConfigKt.getDebugEnabled()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        builder.addInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true);
        // The 30-second callTimeout bounds the whole call from start to finish, while the connect,
        // read and write limits apply to each of those steps.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.callTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        return builder.build();
    }

    public final List<Interceptor> getInterceptors() {
        return this.interceptors;
    }

    public final Map<String, Object> getParams() {
        return this.params;
    }

    public final String getLogTag() {
        return this.logTag;
    }

    /**
     * Returns a builder with default values, not one prefilled from this client's settings.
     */
    public HttpClientBuilder newBuilder() {
        return new HttpClientBuilder();
    }
}
