package network

import app.network2.NetworkModule
import retrofit2.Retrofit

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The Retrofit builder the services share: JSON bodies through the app's one converter factory.
 */
@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {
    @Singleton
    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder =
        Retrofit.Builder().addConverterFactory(NetworkModule.provideJsonConverterFactory())
}
