/*
 * Supplies WordQuizService to Dagger. get() resolves a ServiceFactory, a JSON Converter.Factory
 * and a SignedUrlInterceptor from three providers and passes them to
 * NetworkModule.provideWordQuizService through the static provide(). Nothing is cached, so each
 * get() repeats the lookups and the build.
 */
package app.network2;

import quizapi.WordQuizService;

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
public final class WordQuizServiceFactory implements Factory<WordQuizService> {
  public final Provider<ServiceFactory> serviceFactoryProvider;

  public final Provider<Converter.Factory> jsonConverterFactoryProvider;

  public final Provider<SignedUrlInterceptor> hMacInterceptorProvider;

  public WordQuizServiceFactory(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.hMacInterceptorProvider = hMacInterceptorProvider;
  }

  @Override
  public WordQuizService get() {
    // All three dependencies are resolved before the build on every call; the argument order must
    // match provide()'s parameters.
    return provide(serviceFactoryProvider.get(), jsonConverterFactoryProvider.get(), hMacInterceptorProvider.get());
  }

  /**
   * Stores the providers without querying them.
   */
  public static WordQuizServiceFactory create(Provider<ServiceFactory> serviceFactoryProvider,
      Provider<Converter.Factory> jsonConverterFactoryProvider,
      Provider<SignedUrlInterceptor> hMacInterceptorProvider) {
    return new WordQuizServiceFactory(serviceFactoryProvider, jsonConverterFactoryProvider, hMacInterceptorProvider);
  }

  public static WordQuizService provide(ServiceFactory serviceFactory,
      Converter.Factory jsonConverterFactory, SignedUrlInterceptor hMacInterceptor) {
    // A null from provideWordQuizService makes checkNotNullFromProvides throw NullPointerException
    // instead of injecting null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWordQuizService(serviceFactory, jsonConverterFactory, hMacInterceptor));
  }
}
