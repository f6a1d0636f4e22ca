package network

import android.app.Application
import app.network2.NetworkModule
import okhttp3.OkHttpClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The one HTTP client of the API services, with the app's response cache.
 */
@Module
@InstallIn(SingletonComponent::class)
object HttpClientModule {
    @Singleton
    @Provides
    fun provideOkHttpClient(app: Application): OkHttpClient =
        OkHttpClient.Builder().cache(NetworkModule.provideHttpCache(app)).build()
}
