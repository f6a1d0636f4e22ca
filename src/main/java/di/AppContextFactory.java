/*
 * Supplies GlobalSettingSharedPref to Dagger, built from a Context. The Context is qualified as
 * the application context, and the binding is marked Singleton in its scope metadata.
 */
package di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppContextFactory implements Factory<GlobalSettingSharedPref> {
  public final Provider<Context> contextProvider;

  public AppContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSettingSharedPref get() {
    // Each call constructs a new GlobalSettingSharedPref. Any reuse of one instance has to come
    // from the scope that Dagger applies around this factory.
    return provide(contextProvider.get());
  }

  public static AppContextFactory create(Provider<Context> contextProvider) {
    return new AppContextFactory(contextProvider);
  }

  public static GlobalSettingSharedPref provide(Context context) {
    return new GlobalSettingSharedPref(context);
  }
}
