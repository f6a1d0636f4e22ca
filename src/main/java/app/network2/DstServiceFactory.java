/*
 * Supplies DstService to Dagger. get() resolves a ServiceFactory, a JSON Converter.Factory and a
 * SignedUrlInterceptor and hands all three to NetworkModule.provideHmacService through the static
 * provide(). Nothing is cached in this factory, so each get() repeats the provider lookups and the
 * NetworkModule call.
 */
package app.network2;

import dstapi.DstService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dictionary.ServiceFactory;
import interceptor.SignedUrlInterceptor;
import retrofit2.Converter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DstServiceFactory implements Factory<DstService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public final Provider<SignedUrlInterceptor> hMacInterceptorProvider;

  public DstServiceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.hMacInterceptorProvider = hMacInterceptorProvider;
  }

  @Override
  public DstService get() {
    // The three providers are queried on every call, in the same order as provide()'s parameters.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get(), hMacInterceptorProvider.get());
  }

  /**
   * Keeps the providers only; no dependency is resolved until get().
   */
  public static DstServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    return new DstServiceFactory(serviceFactoryProvider, jsonConverterFactoryProvider, hMacInterceptorProvider);
  }

  public static DstService provide(ServiceFactory serviceFactory, Converter.Factory jsonConverterFactory,
      SignedUrlInterceptor hMacInterceptor) {
    // The NetworkModule method called here is provideHmacService. A null return makes
    // checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHmacService(serviceFactory, jsonConverterFactory, hMacInterceptor));
  }
}
