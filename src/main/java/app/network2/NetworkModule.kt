/*
 * Hilt module for the singleton component that supplies the app's network service interfaces. Each
 * one is built by ServiceFactory.create from the interface class, usually with the shared JSON
 * converter factory and sometimes with an interceptor. Only the converter factory and the HTTP
 * cache are scoped with @Singleton. The service providers are unscoped, so Dagger calls them again
 * for each injection.
 */
package app.network2

import android.app.Application
import app.autocomplete2.AutoCompleteApi
import service.OfflineDictService
import dstapi.DstService
import homeapi.HomeService
import unsnoticeapi.LanroLiaService
import network.PronPlayerServices
import service.WordbookService
import quizapi.WordQuizService
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dictionary.ServiceFactory
import interceptor.CookieInterceptor
import interceptor.SignedUrlInterceptor
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter

/** Network module that provides Retrofit service and OKHttp client */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

  /**
   * 10 × 1024 × 1024 = 10,485,760 bytes, the size limit for the on-disk HTTP cache built below.
   */
  private const val CACHE_SIZE_BYTES: Long = 10L * 1024 * 1024

  @Provides
  fun provideService(serviceFactory: ServiceFactory, jsonConverterFactory: Converter.Factory): PronPlayerServices {
    return serviceFactory.create(PronPlayerServices::class.java, jsonConverterFactory)
  }


  /**
   * Passes SignedUrlInterceptor to ServiceFactory.create, as do the AutoCompleteApi and
   * WordQuizService providers below.
   */
  @Provides
  fun provideHmacService(
    serviceFactory: ServiceFactory,
    jsonConverterFactory: Converter.Factory,
    hMacInterceptor: SignedUrlInterceptor
  ): DstService {
    return serviceFactory.create(DstService::class.java, jsonConverterFactory, hMacInterceptor)
  }

  @Provides
  fun provideHomeService(serviceFactory: ServiceFactory, jsonConverterFactory: Converter.Factory): HomeService {
    return serviceFactory.create(HomeService::class.java, jsonConverterFactory)
  }

  /**
   * Because this is singleton-scoped, every service provider in this module receives the same
   * factory instance.
   */
  @Singleton
  @Provides
  fun provideJsonConverterFactory(): Converter.Factory {
    val json = Json { configureJson(this) }
    return json.asConverterFactory("application/json; charset=UTF8".toMediaType())
  }

  /**
   * ignoreUnknownKeys stops decoding from failing on response fields the models lack.
   * explicitNulls = false leaves null properties out when encoding, and lets absent nullable
   * fields decode as null.
   */
  private fun configureJson(json: JsonBuilder): Unit {
    json.run {
      ignoreUnknownKeys = true
      explicitNulls = false
    }
    return Unit
  }

  /**
   * One cache for the singleton component, stored in the application's cache directory.
   */
  @Singleton
  @Provides
  fun provideHttpCache(app: Application): Cache {
    return Cache(app.cacheDir, CACHE_SIZE_BYTES)
  }

  /**
   * The only provider that passes neither the converter factory nor an interceptor.
   */
  @Provides
  fun provideCoreService(serviceFactory: ServiceFactory): OfflineDictService {
    return serviceFactory.create<OfflineDictService>(OfflineDictService::class.java)
  }


  @Provides
  fun provideAutoCompleteApi(
    serviceFactory: ServiceFactory,
    jsonConverterFactory: Converter.Factory,
    hMacInterceptor: SignedUrlInterceptor
  ): AutoCompleteApi {
    return serviceFactory.create<AutoCompleteApi>(
      AutoCompleteApi::class.java,
      jsonConverterFactory,
      hMacInterceptor
    )
  }


  @Provides
  fun provideLanroLiaService(
    serviceFactory: ServiceFactory,
    jsonConverterFactory: Converter.Factory
  ): LanroLiaService {
    return serviceFactory.create(LanroLiaService::class.java, jsonConverterFactory)
  }


  @Provides
  fun provideWordQuizService(
    serviceFactory: ServiceFactory,
    jsonConverterFactory: Converter.Factory, hMacInterceptor: SignedUrlInterceptor
  ): WordQuizService {
    return serviceFactory.create(WordQuizService::class.java, jsonConverterFactory, hMacInterceptor)
  }


  /**
   * The only provider that passes CookieInterceptor instead of the signed-URL one.
   */
  @Provides
  fun provideCookieService(
    serviceFactory: ServiceFactory,
    jsonConverterFactory: Converter.Factory, cookieInterceptor: CookieInterceptor
  ): WordbookService {
    return serviceFactory.create(
      WordbookService::class.java,
      jsonConverterFactory,
      cookieInterceptor
    )
  }
}
