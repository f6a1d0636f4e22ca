/*
 * Supplies AutoCompleteApi instances to Dagger. get() pulls a ServiceFactory, a JSON
 * Converter.Factory and a SignedUrlInterceptor from its three providers and passes them to
 * NetworkModule.provideAutoCompleteApi through the static provide(). The factory keeps no built
 * instance, so every get() asks the providers and NetworkModule again.
 */
package app.network2;

import app.autocomplete2.AutoCompleteApi;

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
public final class AutoCompleteApiFactory implements Factory<AutoCompleteApi> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public final Provider<SignedUrlInterceptor> hMacInterceptorProvider;

  public AutoCompleteApiFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.hMacInterceptorProvider = hMacInterceptorProvider;
  }

  @Override
  public AutoCompleteApi get() {
    // All three providers are resolved on each call, not once at construction, so whatever each
    // provider hands out at that moment is what gets used.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get(), hMacInterceptorProvider.get());
  }

  /**
   * Only stores the providers; no dependency is requested and nothing is built until get() runs.
   */
  public static AutoCompleteApiFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    return new AutoCompleteApiFactory(serviceFactoryProvider, jsonConverterFactoryProvider, hMacInterceptorProvider);
  }

  public static AutoCompleteApi provide(ServiceFactory serviceFactory,
      Converter.Factory jsonConverterFactory, SignedUrlInterceptor hMacInterceptor) {
    // If provideAutoCompleteApi returns null, checkNotNullFromProvides throws
    // NullPointerException, so an injection site never receives null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAutoCompleteApi(serviceFactory, jsonConverterFactory, hMacInterceptor));
  }
}
