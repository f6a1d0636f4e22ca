package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import oauth.browser.OAuthApi
import app.login.oauth.OAuthJoinRepository
import oauthlogin.OAuthLoginClient
import oauthapi.OAuthApi as OAuthService
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

public object BrowserApiModule {
    public fun createApi(): OAuthApi {
        // The sign-in server setting (nid.login.server) replaces the host when it is set.
        val baseUrl = System.getProperty("nid.login.server")?.let { "$it/" } ?: "https://nid.example/"
        // Fails fast if the base URL is blank.
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }
        // Both durations are 10000 ms, which is 10 seconds.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()
        val service = NidRetrofit.create(OAuthService::class.java, client, baseUrl)
        // The service is wrapped in a client and then a repository, and is returned as OAuthApi.
        return OAuthJoinRepository(OAuthLoginClient(service))
    }
}
