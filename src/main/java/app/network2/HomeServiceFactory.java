/*
 * Supplies HomeService to Dagger from a ServiceFactory and a JSON Converter.Factory, both resolved
 * on each get() and passed to NetworkModule.provideHomeService. Unlike the factories that take an
 * interceptor, this one needs only these two inputs. It holds no built service.
 */
package app.network2;

import homeapi.HomeService;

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
public final class HomeServiceFactory implements Factory<HomeService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public HomeServiceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public HomeService get() {
    // Both providers are asked on every call, so no ServiceFactory or converter is held between
    // calls.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get());
  }

  public static HomeServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider) {
    return new HomeServiceFactory(serviceFactoryProvider, jsonConverterFactoryProvider);
  }

  public static HomeService provide(ServiceFactory serviceFactory, Converter.Factory jsonConverterFactory) {
    // A null from provideHomeService makes checkNotNullFromProvides throw NullPointerException
    // instead of injecting null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHomeService(serviceFactory, jsonConverterFactory));
  }
}
