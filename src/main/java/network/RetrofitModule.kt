package network

import app.network2.NetworkModule
import retrofit2.Retrofit

/**
 * The Retrofit builder the services share: JSON bodies through the app's one converter factory.
 */
object RetrofitModule {
    fun provideRetrofitBuilder(): Retrofit.Builder =
        Retrofit.Builder().addConverterFactory(NetworkModule.provideJsonConverterFactory())
}
