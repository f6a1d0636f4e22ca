package app.login2

import confidentid.ConfidentIdCallback
import com.navercorp.nid.log.NidLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

internal class ConfidentIdCheck(
    private val callback: ConfidentIdCallback?,
    private val repository: LoginApi,
    private val userAgent: String,
    private val cookie: String?,
    private val idList: String
) {

    /**
     * The callback is invoked on Main after the request; its start was reported by
     * LoginRepository.checkConfidentIdsWithCache before the launch.
     */
    suspend fun run() {
        val result = withContext(Dispatchers.Default) {
            requestSecretIdList(repository, userAgent, cookie, idList)
        }
        // This log runs on the caller's dispatcher, between the Default and Main steps.
        NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${result.body()}")
        withContext(Dispatchers.Main) {
            callback?.onResult(result.body())
        }
    }
}
