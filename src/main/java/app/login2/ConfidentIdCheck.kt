package app.login2

import callback.ConfidentIdCallback
import com.navercorp.nid.log.NidLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

internal class ConfidentIdCheck(
    private val remote: ConfidentIdCallback,
    private val repository: LoginApi,
    private val clientId: String,
    private val deviceId: String,
    private val token: String
) {

    /**
     * The remote callback is only invoked on Main, before and after the request.
     */
    suspend fun run() {
        withContext(Dispatchers.Main) {
            ActionRunner(remote).invoke()
        }
        val result = withContext(Dispatchers.Default) {
            LogoutRequestSuspend(repository, clientId, deviceId, token).invoke()
        }
        // This log runs on the caller's dispatcher, between the Default and Main steps.
        NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${result.body()}")
        withContext(Dispatchers.Main) {
            TrackingEvent(result, remote).invoke()
        }
    }
}
