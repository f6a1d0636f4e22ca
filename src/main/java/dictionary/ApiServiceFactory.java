package dictionary;

import interceptor.TimeoutInterceptor;

import config.ApiConfig;

import okhttp3.Cache;

import x40.e_2;
import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2
public final class ApiServiceFactory implements h_2<ServiceFactory> {
  public final t_2<ApiConfig> apiConfigProvider;

  public final t_2<Cache> cacheProvider;

  public final t_2<TimeoutInterceptor> timeoutInterceptorProvider;

  /**
   * The providers are only stored here. None is called until get().
   */
  public ApiServiceFactory(t_2<ApiConfig> apiConfigProvider,
      t_2<Cache> cacheProvider,
      t_2<TimeoutInterceptor> timeoutInterceptorProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.cacheProvider = cacheProvider;
    this.timeoutInterceptorProvider = timeoutInterceptorProvider;
  }

  public static ApiServiceFactory create(t_2<ApiConfig> apiConfigProvider,
      t_2<Cache> cacheProvider,
      t_2<TimeoutInterceptor> timeoutInterceptorProvider) {
    return new ApiServiceFactory(apiConfigProvider, cacheProvider, timeoutInterceptorProvider);
  }

  /**
   * Builds directly from ready values, skipping the providers.
   */
  public static ServiceFactory newInstance(ApiConfig apiConfig, Cache cache,
      TimeoutInterceptor timeoutInterceptor) {
    return new ServiceFactory(apiConfig, cache, timeoutInterceptor);
  }

  @Override
  public ServiceFactory get() {
    // Resolves all three providers on every call and builds a new ServiceFactory each time.
    return newInstance(apiConfigProvider.get(), cacheProvider.get(), timeoutInterceptorProvider.get());
  }
}
