package login.network.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.naver.login.core.NidLoginDefine as LoginDefine
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Login endpoints on the nid.naver.com host. Every call suspends and returns the Response, so
 * callers handle an unsuccessful status.
 */
interface LoginApi {

    /**
     * Nothing is cached here. Each createApi call builds its own client and Retrofit instance.
     */
    companion object {
        /**
         * timeout is read as milliseconds. For example, 5000 gives 5000 ms to both duration
         * settings on the client builder.
         */
        fun createApi(timeout: Int = LoginDefine.TIMEOUT): LoginApi {
            val longTimeout = timeout.toLong()

            // The cookie interceptor sits on the client, so every endpoint passes through it,
            // including those that take a full URL. The base URL keeps its trailing slash because
            // Retrofit requires one and resolves relative paths such as login/api/appenv against
            // it.
            // The sign-in server setting (LoginDefine.LOGIN_SERVER, nid.login.server) takes the
            // place of the scheme, host and port of every request to the sign-in host, full URLs
            // included; a full URL on another host goes where it says. The cookie interceptor sits
            // before it, so answers' cookies are kept under the URL as written.
            val server = LoginDefine.LOGIN_SERVER.toHttpUrl()
            return OkHttpClient()
                .newBuilder()
                .connectTimeout(longTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(longTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(NidResponseCookieInterceptor())
                .addInterceptor { chain ->
                    val url = chain.request().url.let {
                        if (it.host == "nid.naver.com") it.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build() else it
                    }
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
                .build().let { client ->
                    Retrofit
                        .Builder()
                        .baseUrl("https://nid.naver.com/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(LoginApi::class.java)
                }
        }
    }

    /**
     * level defaults to "1" and svc to LoginDefine.SVC. Both timestamps are passed as strings, so
     * the caller decides their format.
     */
    @GET("login/api/appenv")
    suspend fun refreshCookie(
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Query("level") level: String = "1",
        @Query("svc") svc: String = LoginDefine.SVC,
        @Query("last_req_timestamp") lastReqTimestamp: String,
        @Query("now_timestamp") nowTimestamp: String,
        @Query("key") key: String?,
        @Query("refresh_reason") refreshReason: String?,
        @Query("device_id") deviceId: String?,
    ): Response<ResponseBody>


    /**
     * @param url A fully qualified URL.
     */
    @GET
    suspend fun fetchUrl(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>


    @GET("login/ext/getSecretIDList")
    suspend fun getSecretIdList(
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Query("idlist") idList: String
    ): Response<CheckConfidentIdDto>


    /**
     * @param url A fully qualified URL.
     */
    @GET
    suspend fun fetchSessionPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>


    /**
     * @param url A fully qualified URL.
     */
    @GET
    suspend fun fetchLoginPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchMyInfoPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchEntrypointPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchAuthPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchMigrationPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchNotificationPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchSignOutPage(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>

}
