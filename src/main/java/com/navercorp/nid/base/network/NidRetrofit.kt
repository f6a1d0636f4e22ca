/*
 * Builds Retrofit service proxies over OkHttp clients for a few fixed base URLs or for
 * caller-supplied ones. Every client gets a 10-second connect and read timeout and a user-agent
 * network interceptor. Every Retrofit instance gets a Moshi JSON converter. Most factory methods
 * assemble their own client and then hand it to create(service, client, baseUrl), which wraps it
 * in Retrofit. buildApi instead goes through buildHttpClient, which can drop the cookie
 * interceptors. NLOG_BASE_URL is the only mutable state, and it is read each time createNLogApi
 * runs.
 */
package com.navercorp.nid.base.network

import androidx.annotation.Keep
import com.navercorp.nid.core.network.interceptor.NidBaseInterceptor
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

@Keep
object NidRetrofit {
    const val NID_BASE_URL = "https://nid.example/"
    const val EKYC_BASE_URL = "https://ekyc.example/"
    /**
     * This is a var, so it can be reassigned. createNLogApi reads it at call time, so a new value
     * affects only services created afterwards.
     */
    var NLOG_BASE_URL = "https://tracker-collector.example/"
    const val NELO_BASE_URL = "https://log-collector.example/"

    /**
     * These two interceptor instances are created once with the object and shared by every client
     * built from the default list.
     */
    val defaultInterceptorList: List<NidBaseInterceptor> = listOf(
        NidRequestCookieInterceptor(),
        NidResponseCookieInterceptor()
    )

    /**
     * KotlinJsonAdapterFactory maps Kotlin classes by reflection, so constructor defaults and
     * non-null types are honoured. A fresh Moshi and factory is built on every call.
     */
    fun buildConverterFactory() =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().let { moshi ->
            MoshiConverterFactory.create(moshi)
        }

    /**
     * [tokenInterceptor], when given, is added after the list. Without [customCookie] the
     * library's own cookie handling (its request and response cookie interceptors) is left out,
     * so the client neither sends nor stores the sign-in cookies.
     */
    fun buildHttpClient(
        interceptorList: List<Interceptor>,
        socketFactory: SocketFactory? = null,
        isDetectTrace: Boolean = true,
        tokenInterceptor: Interceptor? = null,
        customCookie: Boolean = true,
    ): OkHttpClient =
        OkHttpClient().newBuilder()
            .apply {
                // Without a socket factory, OkHttp keeps its default.
                socketFactory?.let {
                    socketFactory(it)
                }
            }
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .apply {
                // Example: with the list [NidRequestCookieInterceptor, X] and customCookie false,
                // only X is added. With customCookie true, both are added in list order.
                interceptorList.forEach {
                    if (customCookie || (it !is NidRequestCookieInterceptor && it !is NidResponseCookieInterceptor)) {
                        addInterceptor(it)
                    }
                }
                // Application interceptors run in the order they are added. The token interceptor
                // therefore sees each outgoing request after the listed ones and sees the response
                // before them.
                tokenInterceptor?.let { addInterceptor(it) }
            }
            .build()

    /**
     * BaseUrl로 Retrofit API 인스턴스를 생성함.
     * @param baseUrl 사용할 BaseUrl.
     * @return 생성된 API 인스턴스 반환
     */
    inline fun <reified T> buildApi(
        baseUrl: String,
        interceptorList: List<Interceptor> = defaultInterceptorList,
        socketFactory: SocketFactory? = null,
        isDetectTrace: Boolean = true
    ): T {
        // customCookie is left at true here, so every interceptor in the list is kept and no token
        // interceptor is added.
        val client =
            buildHttpClient(interceptorList = interceptorList, socketFactory, isDetectTrace)
        val converterFactory = buildConverterFactory()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
            .create(T::class.java)
    }

    /**
     * Retrofit throws IllegalArgumentException when the base URL does not end in "/". Every URL
     * constant above ends with one.
     */
    fun <T> create(service: Class<T>, client: OkHttpClient, baseUrl: String): T {
        val converterFactory = buildConverterFactory()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
            .create(service)
    }

    inline fun <reified T> create(interceptorList: List<Interceptor>, baseUrl: String): T {
        // A blank baseUrl fails here with IllegalArgumentException, before any client is built.
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }

        // Unlike buildApi, this overload applies no cookie filtering and no default list. The
        // caller's interceptors are added exactly as given, in order.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .apply {
                interceptorList.forEach {
                    addInterceptor(it)
                }
            }
            .build()

        return create(T::class.java, client, baseUrl)
    }

    /**
     * No application interceptors are added, so requests from this service carry no cookie
     * handling from this object.
     */
    inline fun <reified T> create(baseUrl: String): T {
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, baseUrl)
    }

    /**
     * The caller's socket factory replaces OkHttp's default for every connection this service
     * opens.
     */
    inline fun <reified T> create(socketFactory: SocketFactory, baseUrl: String): T {
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .socketFactory(socketFactory)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, baseUrl)
    }

    inline fun <reified T> createEkycApi(): T {
        // EKYC_BASE_URL is a non-blank constant, so this check always holds.
        require(EKYC_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, EKYC_BASE_URL)
    }

    inline fun <reified T> createNLogApi(): T {
        // The var is copied once, so the check and the client use the same value even if
        // NLOG_BASE_URL changes in between.
        val baseUrl = NLOG_BASE_URL
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }

        // Each factory call builds a separate client with its own connection pool, so services
        // from different calls share no connections.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, baseUrl)
    }

    inline fun <reified T> createNeloApi(): T {
        require(NELO_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, NELO_BASE_URL)
    }

    /**
     * This service gets only the user-agent interceptor. No cookie interceptors are attached
     * unless the list overload is used.
     */
    inline fun <reified T> createNidApi(): T {
        require(NID_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, NID_BASE_URL)
    }

    /**
     * The caller's list is the whole set of application interceptors. Pass defaultInterceptorList
     * to get the cookie handling.
     */
    inline fun <reified T> createNidApi(interceptorList: List<Interceptor>): T {
        require(NID_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .apply {
                interceptorList.forEach {
                    addInterceptor(it)
                }
            }
            .build()

        return create(T::class.java, client, NID_BASE_URL)
    }

    /**
     * Same as the plain NID service, except that connections are opened through the given socket
     * factory.
     */
    inline fun <reified T> createNidApi(socketFactory: SocketFactory): T {
        require(NID_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .socketFactory(socketFactory)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return create(T::class.java, client, NID_BASE_URL)
    }

    /**
     * Interceptors run in list order ahead of the network-level user-agent interceptor, which
     * OkHttp always calls after the application interceptors.
     */
    inline fun <reified T> createEkycApi(interceptorList: List<Interceptor>): T {
        require(EKYC_BASE_URL.isNotBlank()) { "baseUrl is must be not null." }

        val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .apply {
                interceptorList.forEach {
                    addInterceptor(it)
                }
            }
            .build()

        return create(T::class.java, client, EKYC_BASE_URL)
    }
}
