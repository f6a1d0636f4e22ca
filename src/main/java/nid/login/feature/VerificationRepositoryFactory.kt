package nid.login.feature

import api.OtnApi
import app.otn.data.OtnRepositoryImpl
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.base.network.NidRetrofit
import device.DeviceInfoImpl
import repo.ConsentRepository
import retrofit2.Retrofit
import talnelio.IdentityRepositoryImpl

/**
 * Builds the trusted-environment repository as NidLoginFeatureModule.createVerificationRepository
 * does; the module stays out of the build until its login and passkey repositories compile. The
 * base URL is the sign-in server setting (NidLoginDefine.LOGIN_SERVER).
 */
internal object VerificationRepositoryFactory {
    fun create(): ConsentRepository =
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
}
