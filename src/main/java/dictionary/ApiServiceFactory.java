/*
 * Dagger factory that builds a ServiceFactory from an ApiConfig, an HTTP Cache and a
 * TimeoutInterceptor. The scope metadata is empty, so each get() pulls all three providers again
 * and builds a new ServiceFactory. newInstance can also be called directly with ready values,
 * bypassing the providers.
 */
package dictionary;

import interceptor.TimeoutInterceptor;

import api.ApiConfig;

import okhttp3.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApiServiceFactory implements Factory<ServiceFactory> {
  public final Provider<ApiConfig> apiConfigProvider;

  public final Provider<Cache> cacheProvider;

  public final Provider<TimeoutInterceptor> timeoutInterceptorProvider;

  public ApiServiceFactory(Provider<ApiConfig> apiConfigProvider,
      Provider<Cache> cacheProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.cacheProvider = cacheProvider;
    this.timeoutInterceptorProvider = timeoutInterceptorProvider;
  }

  public static ApiServiceFactory create(Provider<ApiConfig> apiConfigProvider,
      Provider<Cache> cacheProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider) {
    return new ApiServiceFactory(apiConfigProvider, cacheProvider, timeoutInterceptorProvider);
  }

  public static ServiceFactory newInstance(ApiConfig apiConfig, Cache cache,
      TimeoutInterceptor timeoutInterceptor) {
    // A new OkHttpClient is built on each call, with only the given cache set. The timeout
    // interceptor is not added to this client; it is passed to ServiceFactory separately.
    return new ServiceFactory(apiConfig, new okhttp3.OkHttpClient.Builder().cache(cache).build(), timeoutInterceptor);
  }

  @Override
  public ServiceFactory get() {
    // Providers are read in constructor order: config, cache, then interceptor.
    return newInstance(apiConfigProvider.get(), cacheProvider.get(), timeoutInterceptorProvider.get());
  }
}
