package app.net.manager;

import java.util.Map;

import kotlin.coroutines.Continuation;

import app.annotations.e_2;
import app.annotations.l_2;
import app.annotations.r;
import app.annotations.u;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Each method takes a Continuation and returns the raw Response<ResponseBody>. Callers check the
 * status themselves, for example with HttpClient.isSuccessful.
 */
public interface HttpApi {
    @e_2
    Object get(@u String url, Continuation<? super Response<ResponseBody>> continuation);

    @e_2
    @m.z.t
    Object getRaw(@u String url, Continuation<? super Response<ResponseBody>> continuation);

    @e_2
    Object getWithQuery(@u String url, @r Map<String, Object> map, Continuation<? super Response<ResponseBody>> continuation);

    @m.z.d
    @l_2
    Object postFields(@u String url, @m.z.c Map<String, Object> map, Continuation<? super Response<ResponseBody>> continuation);
}
