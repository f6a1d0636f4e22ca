package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import oauth.browser.OAuthApi
import app.login.oauth.OAuthJoinRepository
import oauthlogin.OAuthLoginClient
import oauthservice.OAuthService
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

public object BrowserApiModule {
    public fun createApi(): OAuthApi {
        val baseUrl = "https://nid.example/"
        // Fails fast if the base URL is blank.
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }
        // Both durations are 10000 ms, which is 10 seconds.
        val client = OkHttpClient().newBuilder()
            .j0(10000, TimeUnit.MILLISECONDS)
            .k(10000, TimeUnit.MILLISECONDS)
            .d(UserAgentInterceptor())
            .build()
        val service = NidRetrofit.create(OAuthService::class.java, client, baseUrl)
        // The service is wrapped in a client and then a repository, and is returned as OAuthApi.
        return OAuthJoinRepository(OAuthLoginClient(service))
    }
}
