package login.network.api

import cc0.f_2
import cc0.i_2
import cc0.t_2
import cc0.y_2

import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit

/**
 * Login endpoints on the nid.naver.com host. Every call suspends and returns a nullable Response,
 * so callers handle null as well as an unsuccessful status.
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
            return OkHttpClient()
                .newBuilder()
                .j0(longTimeout, TimeUnit.MILLISECONDS)
                .k(longTimeout, TimeUnit.MILLISECONDS)
                .c(NidResponseCookieInterceptor())
                .build().let { client ->
                    Retrofit
                        .Builder()
                        .baseUrl("https://nid.naver.com/")
                        .client(client)
                        .b(zb0.a_2.f())
                        .build()
                        .create(LoginApi::class.java)
                }
        }
    }

    /**
     * level defaults to "1" and svc to LoginDefine.SVC. Both timestamps are passed as strings, so
     * the caller decides their format.
     */
    @f_2("login/api/appenv")
    suspend fun refreshCookie(
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @t_2("level") level: String = "1",
        @t_2("svc") svc: String = LoginDefine.SVC,
        @t_2("last_req_timestamp") lastReqTimestamp: String,
        @t_2("now_timestamp") nowTimestamp: String,
        @t_2("key") key: String?,
        @t_2("refresh_reason") refreshReason: String?,
        @t_2("device_id") deviceId: String?,
    ): Response<ResponseBody>?


    /**
     * @param url A fully qualified URL.
     */
    @f_2
    suspend fun fetchUrl(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
    ): Response<ResponseBody>?


    @f_2("login/ext/getSecretIDList")
    suspend fun getSecretIdList(
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @t_2("idlist") idList: String
    ): Response<CheckConfidentIdDto>?


    /**
     * @param url A fully qualified URL.
     */
    @f_2
    suspend fun fetchSessionPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
    ): Response<ResponseBody>?


    /**
     * @param url A fully qualified URL.
     */
    @f_2
    suspend fun fetchLoginPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchMyInfoPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchEntrypointPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @i_2("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchAuthPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @i_2("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchMigrationPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @i_2("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchNotificationPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
    ): Response<ResponseBody>?

    @f_2
    suspend fun fetchSignOutPage(
        @y_2 url: String,
        @i_2("User-Agent") userAgent: String,
        @i_2("Cookie") cookie: String?,
        @i_2("X-LOGIN-ENTRYPOINT") entryPoint: String?,
    ): Response<ResponseBody>?

}
