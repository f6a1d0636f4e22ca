/*
 * Supplies an okhttp3.Cache for injection: get() takes the Application from appProvider and passes
 * it to provide, which asks NetworkModule.provideHttpCache for the cache and checks it is
 * non-null.
 */
package app.network2;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HttpCacheFactory implements Factory<okhttp3.Cache> {
  public final Provider<Application> appProvider;

  public HttpCacheFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public okhttp3.Cache get() {
    // Each call resolves the provider and builds through provideHttpCache again; the Singleton
    // scope metadata is not enforced by this factory.
    return provide(appProvider.get());
  }

  public static HttpCacheFactory create(Provider<Application> appProvider) {
    return new HttpCacheFactory(appProvider);
  }

  /**
   * A null from provideHttpCache fails here with NullPointerException.
   */
  public static okhttp3.Cache provide(Application app) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpCache(app));
  }
}
