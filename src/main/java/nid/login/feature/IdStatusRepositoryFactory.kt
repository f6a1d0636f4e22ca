package nid.login.feature

import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.login.data.remote.dto.IdStatus
import nid.login.NidIdStatus
import nid.login.NidIdStatusData
import okhttp3.RequestBody
import repository.IdStatusRepository
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The status call of the sign-in server's LoginApi (login.remote.LoginApi, which stays out until its
 * login DTOs compile).
 */
internal interface IdStatusApi {
    @POST("/login/ext/getStatusList")
    suspend fun getStatusList(@Body requestBody: RequestBody): Response<List<IdStatus>>
}

/**
 * Builds the saved-ID status repository of NidLoginFeatureModule.createLoginRepository's users
 * (the simple-login screen's view model); the module stays out
 * of the build until its passkey repository compiles. The base URL is the sign-in server setting
 * (NidLoginDefine.LOGIN_SERVER).
 */
internal object IdStatusRepositoryFactory {
    fun create(): IdStatusRepository =
        LoginApiIdStatusRepository(
            Retrofit.Builder()
                .baseUrl(NidLoginDefine.LOGIN_SERVER + "/")
                .client(NidRetrofit.buildHttpClient(NidRetrofit.defaultInterceptorList, null, true))
                .addConverterFactory(NidRetrofit.buildConverterFactory())
                .build()
                .create(IdStatusApi::class.java),
        )
}

/**
 * The server answers each ID's status; an unusable ID's token is invalidated and each ID's
 * confident flag ("y"/"n") is kept with its account.
 */
internal class LoginApiIdStatusRepository(private val api: IdStatusApi) : IdStatusRepository {

    override suspend fun requestIdStatus(body: RequestBody): NidIdStatusData? {
        val response = api.getStatusList(body)
        val list = response.body() ?: return null
        return NidIdStatusData(list.filter { !it.id.isNullOrEmpty() }.map {
            NidIdStatus(it.id!!, it.isConfidentId == true, it.isAvailable == true)
        })
    }

    override fun updateIdStatus(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    override fun saveIdStatuses(statuses: Map<String, String>) {
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, statuses.filterValues { it == "y" })
    }
}
