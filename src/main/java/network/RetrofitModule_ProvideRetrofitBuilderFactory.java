/*
 * Supplies RetrofitModule's Retrofit.Builder to the dependency graph; it needs no inputs, so
 * create() returns one shared factory from InstanceHolder, which is built when that holder class
 * is first used. Each get() asks the module for a new builder and rejects a null, while keeping
 * one builder is left to the singleton scope.
 */
package network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RetrofitModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBuilder();
  }

  public static RetrofitModule_ProvideRetrofitBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit.Builder provideRetrofitBuilder() {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.provideRetrofitBuilder());
  }

  public static final class InstanceHolder {
    public static final RetrofitModule_ProvideRetrofitBuilderFactory INSTANCE = new RetrofitModule_ProvideRetrofitBuilderFactory();
  }
}
