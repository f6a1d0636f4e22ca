/*
 * Follows the same order as the OTN flow: a common start notice on the main thread,
 * ConnectTokenJob on the IO dispatcher, then RegisterOtpJob on the main thread with the response,
 * responseData and callback.
 */
package app.login2

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

class RegisterOtpFlowJob(
    private val callback: CommonConnectionCallBack?,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val responseData: ResponseData,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            CommonRequestStartJob(callback, null).invokeSuspend(Unit)
        }
        val response = withContext(Dispatchers.IO) {
            // The nullable callback is handed unchanged to both main-thread stages.
            ConnectTokenJob(api, url, userAgent, cookie)
        }
        withContext(Dispatchers.Main) {
            RegisterOtpJob(response, responseData, callback)
        }
    }
}
