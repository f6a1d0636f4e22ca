package nid.login.feature

import androidx.credentials.CredentialManager
import app.logindata.LoginLocalDataSource
import app.network.api.NidApiRepository
import app.otn.data.OtnRepositoryImpl
import app.login3.DualLoginRepository
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.base.network.NidRetrofit
import credentials.CredentialRepositoryImpl
import device.DeviceInfoImpl
import otnapi.OtnApi
import talnelio.IdentityRepositoryImpl
import credentials.provider.NidAuthApi
import login.remote.LoginApi
import login2.NidRepository
import consentdomain.ConsentRepository
import passkey.PasskeyCredentialRepository
import passkeydomain.PasskeyRepository
import retrofit2.Retrofit
import logindomain.LoginRepository

/**
 * Each factory builds a new Retrofit client and repository on every call and caches nothing, so
 * callers should keep the result. All three services use the same base URL and client settings.
 */
internal object NidLoginFeatureModule {

    /**
     * LoginLocalDataSource and the LoginApi-backed NidApiRepository are both handed to
     * DualLoginRepository.
     */
    fun createLoginRepository(): LoginRepository =
        DualLoginRepository(
            localDataSource = LoginLocalDataSource(),
            remoteDataSource = NidApiRepository(
                api = Retrofit.Builder()
                    .baseUrl("https://nid.naver.com")
                    .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList, null, true))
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
            deviceInfo = DeviceInfoImpl(),
            otnRepository = OtnRepositoryImpl(
                api = Retrofit.Builder()
                    .baseUrl("https://nid.naver.com")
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
                    .baseUrl("https://nid.naver.com")
                    .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList, null, true))
                    .addConverterFactory(NidRetrofit.buildConverterFactory())
                    .build()
                    .create(NidAuthApi::class.java),
            ),
        )
}
