package nid.login.feature

import androidx.credentials.CredentialManager
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.base.network.NidRetrofit
import credentials.CredentialRepositoryImpl
import login2.NidRepository
import network.NidApi
import passkey.PasskeyCredentialRepository
import passkey.repository.PasskeyRepository
import retrofit2.Retrofit

/**
 * Builds the passkey repository as NidLoginFeatureModule.createPasskeyRepository does (the device's
 * credential manager and the server's passkey API); the module stays out of the build until its
 * login repository compiles. The base URL is the sign-in server setting (NidLoginDefine.LOGIN_SERVER).
 */
internal object PasskeyRepositoryFactory {
    fun create(): PasskeyRepository =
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
