/*
 * Every endpoint takes its full URL at call time through @Url, so one interface serves any host;
 * Retrofit builds the implementation, and each call suspends until the response arrives.
 */
package app.net.manager

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Each method returns the raw Response<ResponseBody>. Callers check the status themselves, for
 * example with HttpClient.isSuccessful.
 */
interface HttpApi {
    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>

    @GET
    @Streaming
    suspend fun getRaw(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getWithQuery(@Url url: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any>): Response<ResponseBody>

    @FormUrlEncoded
    @POST
    suspend fun postFields(@Url url: String, @FieldMap map: Map<String, @JvmSuppressWildcards Any>): Response<ResponseBody>
}
