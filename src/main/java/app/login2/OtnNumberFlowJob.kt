/*
 * Fetches a URL on the IO dispatcher between a common start notice and OtnNumberJob on the main
 * thread, which gets the response, the shared responseData and the callback.
 */
package app.login2

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

class OtnNumberFlowJob(
    private val callback: CommonConnectionCallBack?,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val responseData: ResponseData,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            CommonRequestStartAltJob(callback, null).invokeSuspend(Unit)
        }
        val response = withContext(Dispatchers.IO) {
            // Uses the generic fetchUrl call, so no device info is sent here.
            FetchUrlRequest(api, url, userAgent, cookie).run()
        }
        withContext(Dispatchers.Main) {
            OtnNumberJob(response, responseData, callback)
        }
    }
}
