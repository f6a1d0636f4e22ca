/*
 * Supplies GlobalSetting to Dagger by wrapping the GlobalSettingSharedPref that its provider
 * returns. The binding is recorded as Singleton in its scope metadata.
 */
package di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceProviderFactory implements Factory<GlobalSetting> {
  public final Provider<GlobalSettingSharedPref> serviceProvider;

  public ServiceProviderFactory(Provider<GlobalSettingSharedPref> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GlobalSetting get() {
    // Resolves the shared-preferences object first and then wraps it, so a GlobalSetting is always
    // backed by whatever GlobalSettingSharedPref the graph supplies.
    return provide(serviceProvider.get());
  }

  public static ServiceProviderFactory create(
      Provider<GlobalSettingSharedPref> serviceProvider) {
    return new ServiceProviderFactory(serviceProvider);
  }

  public static GlobalSetting provide(GlobalSettingSharedPref service) {
    // Builds a new GlobalSetting on each call; this method keeps nothing.
    return new GlobalSetting(service);
  }
}
