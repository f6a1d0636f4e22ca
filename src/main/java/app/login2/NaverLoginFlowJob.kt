/*
 * Runs a login in the same three stages: a start notice, the auth page request with device info on
 * the IO dispatcher, then LoginResponseHandler on the main thread, which receives the listener and
 * fills loginResult. An exception from the request leaves run before the handler is reached.
 */
package app.login2

import android.content.Context
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

class NaverLoginFlowJob(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint,
    private val listener: LoginRepository.LoginRequests,
    private val loginResult: LoginResult,
    private val context: Context,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            RequestStartTypeJob(callback, loginType, null).invokeSuspend(Unit)
        }
        val response = withContext(Dispatchers.IO) {
            // RefreshTokenRequest performs the fetchAuthPage call with the entry point's device
            // info.
            RefreshTokenRequest(api, url, userAgent, cookie, entryPoint).run()
        }
        withContext(Dispatchers.Main) {
            LoginResponseHandler(listener, response, loginResult, context, loginType, callback, null).invokeSuspend(Unit)
        }
    }
}
