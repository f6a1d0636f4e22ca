/*
 * Supplies WordbookService to Dagger. get() resolves a ServiceFactory, a JSON Converter.Factory
 * and a CookieInterceptor and passes them to NetworkModule.provideCookieService through the static
 * provide(). The third input is a CookieInterceptor, where several sibling factories take a
 * SignedUrlInterceptor instead. No instance is kept between calls.
 */
package app.network2;

import service.WordbookService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dictionary.ServiceFactory;
import interceptor.CookieInterceptor;
import retrofit2.Converter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WordbookServiceFactory implements Factory<WordbookService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public final Provider<CookieInterceptor> cookieInterceptorProvider;

  public WordbookServiceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<CookieInterceptor> cookieInterceptorProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.cookieInterceptorProvider = cookieInterceptorProvider;
  }

  @Override
  public WordbookService get() {
    // Each call queries all three providers afresh, in provide()'s parameter order.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get(), cookieInterceptorProvider.get());
  }

  public static WordbookServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<CookieInterceptor> cookieInterceptorProvider) {
    // Only records the providers; nothing is built until get().
    return new WordbookServiceFactory(serviceFactoryProvider, jsonConverterFactoryProvider, cookieInterceptorProvider);
  }

  public static WordbookService provide(ServiceFactory serviceFactory,
      Converter.Factory jsonConverterFactory, CookieInterceptor cookieInterceptor) {
    // A null from provideCookieService makes checkNotNullFromProvides throw NullPointerException
    // rather than injecting null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieService(serviceFactory, jsonConverterFactory, cookieInterceptor));
  }
}
