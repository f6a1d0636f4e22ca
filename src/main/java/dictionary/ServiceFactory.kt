package dictionary

import api.ApiConfig
import interceptor.TimeoutInterceptor
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds the Retrofit services on the API host of [ApiConfig]. Every service gets the shared
 * client with the per-request timeout headers honoured, plus the interceptors it is created with.
 */
class ServiceFactory @Inject constructor(
    private val apiConfig: ApiConfig,
    private val okHttpClient: OkHttpClient,
    private val timeoutInterceptor: TimeoutInterceptor
) {
    fun <T> create(service: Class<T>, converterFactory: Converter.Factory? = null, vararg interceptors: Interceptor): T {
        val builder = Retrofit.Builder().baseUrl(apiConfig.baseUrl)
        if (converterFactory != null) {
            builder.addConverterFactory(converterFactory)
        }
        val client = okHttpClient.newBuilder().addInterceptor(timeoutInterceptor)
        for (interceptor in interceptors) {
            client.addInterceptor(interceptor)
        }
        return builder.client(client.build()).build().create(service)
    }
}
