/*
 * Builds the cookie, NLog and Nelo repositories, each with its own Retrofit API and HTTP client.
 * Nothing is cached, so every provide call creates new clients. init must run before
 * provideNeloRepository, because that method passes the stored LoginInfoService to
 * NeloAuthInterceptor.
 */
package com.navercorp.nid

import androidx.annotation.Keep
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.nelo.base.LoginInfoService
import cookie.CookieRepository
import cookieapi.CookieApi
import initializer.ApiInitializer
import app.lcs.LcsApiClient
import nelo.NeloRepository
import neloapi.NeloApi
import neloauth.NeloAuthInterceptor
import nelorepository.NeloRepositoryImpl
import nelosource.NeloRemoteDataSource
import nlog.NLogRepository
import nlogapi.NLogApi
import app.remoteauth.RemoteAuthAdapter
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Keep
object NidCoreFeatureModule {

    /**
     * Stays null until init is called; provideNeloRepository passes it on as is.
     */
    private var loginInfoService: LoginInfoService? = null

    fun init(loginInfoService: LoginInfoService) {
        this.loginInfoService = loginInfoService
    }

    /**
     * The client uses the default interceptors with custom cookie handling. The base URL comes
     * from the nid.lcs.server system property, with a default. The API is wrapped in LcsApiClient
     * and RemoteAuthAdapter, which is returned as the CookieRepository.
     */
    fun provideCookieRepository(): CookieRepository {
        val httpClient = NidRetrofit.buildHttpClient(
            interceptorList = NidRetrofit.defaultInterceptorList,
            tokenInterceptor = null,
            customCookie = true,
        )
        val converterFactory = NidRetrofit.buildConverterFactory()
        val cookieApi = Retrofit.Builder()
            .baseUrl(System.getProperty("nid.lcs.server", "https://lcs.example"))
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(CookieApi::class.java)
        val apiClient = LcsApiClient(cookieApi)
        return RemoteAuthAdapter(
            apiClient = apiClient
        )
    }

    fun provideNLogRepository(): NLogRepository {
        val baseUrl = NidRetrofit.NLOG_BASE_URL
        // A blank NLOG_BASE_URL throws IllegalArgumentException before any client is built.
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }
        // Uses a separate OkHttpClient with 10-second connect and read timeouts and only
        // UserAgentInterceptor, not the default interceptor list.
        val nLogApi = NidRetrofit.create(
            NLogApi::class.java,
            OkHttpClient().newBuilder()
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .readTimeout(10_000L, TimeUnit.MILLISECONDS)
                .addInterceptor(UserAgentInterceptor())
                .build(),
            baseUrl,
        )
        return NLogRepository(ApiInitializer.initialize(nLogApi))
    }

    fun provideNeloRepository(): NeloRepository {
        // The auth interceptor is not added to httpClient; it goes straight to NeloRepositoryImpl.
        val authInterceptor = NeloAuthInterceptor(loginInfoService)
        // Custom cookie handling is off here, unlike in provideCookieRepository.
        val httpClient = NidRetrofit.buildHttpClient(
            NidRetrofit.defaultInterceptorList,
            tokenInterceptor = null,
            customCookie = false,
        )
        val converterFactory = NidRetrofit.buildConverterFactory()
        // The base URL comes from the nid.nelo.server system property, with a default.
        val neloApi = Retrofit.Builder()
            .baseUrl(System.getProperty("nid.nelo.server", "https://log-collector.example"))
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(NeloApi::class.java)
        return NeloRepositoryImpl(
            authInterceptor,
            NeloRemoteDataSource(neloApi),
        )
    }
}
