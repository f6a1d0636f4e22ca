/*
 * Supplies HttpClientModule's OkHttpClient to the dependency graph: get() reads the Application
 * from appProvider on each call and passes it to the static provideOkHttpClient, which asks the
 * module and so builds a new client every time. Keeping a single client is left to the component
 * through the singleton scope declared here.
 */
package network;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HttpClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<Application> appProvider;

  public HttpClientModule_ProvideOkHttpClientFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(appProvider.get());
  }

  public static HttpClientModule_ProvideOkHttpClientFactory create(Provider<Application> appProvider) {
    return new HttpClientModule_ProvideOkHttpClientFactory(appProvider);
  }

  public static OkHttpClient provideOkHttpClient(Application app) {
    // A null from the module becomes an exception here rather than reaching an injection site.
    return Preconditions.checkNotNullFromProvides(HttpClientModule.INSTANCE.provideOkHttpClient(app));
  }
}
