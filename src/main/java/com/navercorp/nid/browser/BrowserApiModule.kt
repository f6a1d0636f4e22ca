package com.navercorp.nid.browser

import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.login.api.NaverLoginConnection
import oauth.browser.OAuthApi
import app.login.oauth.OAuthJoinRepository
import oauthlogin.OAuthLoginClient
import oauthapi.OAuthApi as OAuthService
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

public object BrowserApiModule {
    public fun createApi(): OAuthApi {
        // The sign-in host, under which the answers' cookies are kept and read.
        val baseUrl = NaverLoginConnection.NID_URL + "/"
        // Fails fast if the base URL is blank.
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }
        // The sign-in server setting (NidLoginDefine.LOGIN_SERVER, nid.login.server) takes the place
        // of the scheme, host and port a request goes to; the answer keeps the request as written,
        // so its cookies are kept under the sign-in host.
        val server = NidLoginDefine.LOGIN_SERVER.toHttpUrl()
        // Both durations are 10000 ms, which is 10 seconds.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build()).newBuilder().request(chain.request()).build()
            }
            .build()
        val service = NidRetrofit.create(OAuthService::class.java, client, baseUrl)
        // The service is wrapped in a client and then a repository, and is returned as OAuthApi.
        return OAuthJoinRepository(OAuthLoginClient(service))
    }
}
