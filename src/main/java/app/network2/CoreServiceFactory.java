package app.network2;

import api.core.CoreService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dictionary.ServiceFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CoreServiceFactory implements Factory<CoreService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public CoreServiceFactory(Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public CoreService get() {
    return provide(serviceFactoryProvider.get());
  }

  public static CoreServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider) {
    return new CoreServiceFactory(serviceFactoryProvider);
  }

  /**
   * Throws NullPointerException if provideCoreService returns null, rather than injecting null.
   */
  public static CoreService provide(ServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCoreService(serviceFactory));
  }
}
