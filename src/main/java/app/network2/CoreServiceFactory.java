/*
 * Supplies OfflineDictService to Dagger by resolving a ServiceFactory from its one provider and
 * passing it to NetworkModule.provideCoreService. No instance is kept here, so each get() builds
 * through NetworkModule again.
 */
package app.network2;

import service.OfflineDictService;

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
public final class CoreServiceFactory implements Factory<OfflineDictService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public CoreServiceFactory(Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public OfflineDictService get() {
    return provide(serviceFactoryProvider.get());
  }

  public static CoreServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider) {
    return new CoreServiceFactory(serviceFactoryProvider);
  }

  public static OfflineDictService provide(ServiceFactory serviceFactory) {
    // A null result from provideCoreService makes checkNotNullFromProvides throw
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCoreService(serviceFactory));
  }
}
