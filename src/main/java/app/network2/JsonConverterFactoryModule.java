/*
 * Supplies the shared JSON Converter.Factory to Dagger. The class has no state, so one holder
 * instance is reused, while each get() still calls NetworkModule.provideJsonConverterFactory.
 */
package app.network2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import retrofit2.Converter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class JsonConverterFactoryModule implements Factory<Converter.Factory> {
  @Override
  public Converter.Factory get() {
    return provide();
  }

  /**
   * Returns the same holder instance each time; the JVM creates it the first time InstanceHolder
   * is touched.
   */
  public static JsonConverterFactoryModule create() {
    return InstanceHolder.INSTANCE;
  }

  public static Converter.Factory provide() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJsonConverterFactory());
  }

  public static final class InstanceHolder {
    public static final JsonConverterFactoryModule INSTANCE = new JsonConverterFactoryModule();
  }
}
