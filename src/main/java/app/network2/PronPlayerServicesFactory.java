/*
 * Supplies PronPlayerServices to Dagger. It combines a ServiceFactory and a JSON Converter.Factory
 * from its providers and calls NetworkModule.provideService, whose name is generic even though the
 * result is PronPlayerServices. No instance is cached here.
 */
package app.network2;

import network.PronPlayerServices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dictionary.ServiceFactory;
import retrofit2.Converter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PronPlayerServicesFactory implements Factory<PronPlayerServices> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public PronPlayerServicesFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public PronPlayerServices get() {
    // Providers are asked on each call, in the order provide() expects.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get());
  }

  public static PronPlayerServicesFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    return new PronPlayerServicesFactory(serviceFactoryProvider, jsonConverterFactoryProvider);
  }

  public static PronPlayerServices provide(ServiceFactory serviceFactory,
      Converter.Factory jsonConverterFactory) {
    // A null from provideService makes checkNotNullFromProvides throw NullPointerException rather
    // than injecting null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideService(serviceFactory, jsonConverterFactory));
  }
}
