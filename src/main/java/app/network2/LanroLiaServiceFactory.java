/*
 * Supplies LanroLiaService to Dagger. get() resolves a ServiceFactory and a JSON Converter.Factory
 * and passes them to NetworkModule.provideLanroLiaService through the static provide(). No
 * interceptor is involved, and no built service is kept, so each get() asks NetworkModule again.
 */
package app.network2;

import unsnoticeapi.LanroLiaService;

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
public final class LanroLiaServiceFactory implements Factory<LanroLiaService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public LanroLiaServiceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public LanroLiaService get() {
    // Both providers are queried on every call rather than once, so a new lookup happens for each
    // injection.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get());
  }

  /**
   * Only records the providers; nothing is resolved until get().
   */
  public static LanroLiaServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    return new LanroLiaServiceFactory(serviceFactoryProvider, jsonConverterFactoryProvider);
  }

  /**
   * Throws NullPointerException if provideLanroLiaService returns null, rather than injecting
   * null.
   */
  public static LanroLiaService provide(ServiceFactory serviceFactory,
      Converter.Factory jsonConverterFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLanroLiaService(serviceFactory, jsonConverterFactory));
  }
}
