package network

import android.app.Application
import app.network2.NetworkModule
import okhttp3.OkHttpClient

/**
 * The one HTTP client of the API services, with the app's response cache.
 */
object HttpClientModule {
    fun provideOkHttpClient(app: Application): OkHttpClient =
        OkHttpClient.Builder().cache(NetworkModule.provideHttpCache(app)).build()
}
