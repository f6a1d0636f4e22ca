/*
 * Tells Hilt that any request for ApiConfig in the singleton component gets ApiConfigDefaults,
 * held as one instance for that component.
 */
package app.network2;

import api.ApiConfig;
import api.ApiConfigDefaults;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import javax.inject.Singleton;
import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(SingletonComponent.class)
public abstract class BindingModule {
    @Binds @NotNull @Singleton public abstract ApiConfig bindApiConfig(@NotNull ApiConfigDefaults repository);
}
