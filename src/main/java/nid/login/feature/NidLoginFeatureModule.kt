package nid.login.feature

import androidx.credentials.CredentialManager
import app.logindata.LoginLocalDataSource
import app.network.api.NidApiRepository
import app.otn.data.OtnRepositoryImpl
import app.login3.DualLoginRepository
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.base.network.NidRetrofit
import credentials.CredentialRepositoryImpl
import device.DeviceInfoImpl
import api.OtnApi
import talnelio.IdentityRepositoryImpl
import network.NidApi
import login.remote.LoginApi
import login2.NidRepository
import repo.ConsentRepository
import passkey.PasskeyCredentialRepository
import passkey.repository.PasskeyRepository
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * Each factory builds a new Retrofit client and repository on every call and caches nothing, so
 * callers should keep the result. All three services go to the sign-in server setting
 * (NidLoginDefine.LOGIN_SERVER) with the same client settings.
 */
internal object NidLoginFeatureModule {

    /**
     * The sign-in server setting takes the place of the scheme, host and port of each login
     * request; the cookie interceptors before it keep the session's cookies under the URL as written.
     */
    private val loginServer = Interceptor { chain ->
        val server = NidLoginDefine.LOGIN_SERVER.toHttpUrl()
        val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }

    /**
     * LoginLocalDataSource and the LoginApi-backed NidApiRepository are both handed to
     * DualLoginRepository, which is also the saved-ID status repository.
     */
    fun createLoginRepository(): DualLoginRepository =
        DualLoginRepository(
            localDataSource = LoginLocalDataSource(),
            remoteDataSource = NidApiRepository(
                api = Retrofit.Builder()
                    .baseUrl("https://nid.naver.com")
                    .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList + loginServer, null, true))
                    .addConverterFactory(NidRetrofit.buildConverterFactory())
                    .build()
                    .create(LoginApi::class.java),
            ),
        )

    /**
     * Returns an IdentityRepositoryImpl typed as ConsentRepository, whose OTN calls go through
     * OtnApi.
     */
    fun createVerificationRepository(): ConsentRepository =
        IdentityRepositoryImpl(
            local = DeviceInfoImpl(),
            remote = OtnRepositoryImpl(
                api = Retrofit.Builder()
                    .baseUrl(NidLoginDefine.LOGIN_SERVER + "/")
                    .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList, null, true))
                    .addConverterFactory(NidRetrofit.buildConverterFactory())
                    .build()
                    .create(OtnApi::class.java),
            ),
        )

    /**
     * The CredentialManager is created from NidAppContext.ctx, so that context must be set before
     * this runs.
     */
    fun createPasskeyRepository(): PasskeyRepository =
        CredentialRepositoryImpl(
            delegate = PasskeyCredentialRepository(
                credentialManager = CredentialManager.create(NidAppContext.ctx),
            ),
            nidRepository = NidRepository(
                api = Retrofit.Builder()
                    .baseUrl(NidLoginDefine.LOGIN_SERVER + "/")
                    .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList, null, true))
                    .addConverterFactory(NidRetrofit.buildConverterFactory())
                    .build()
                    .create(NidApi::class.java),
            ),
        )
}
