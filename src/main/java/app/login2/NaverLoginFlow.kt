/*
 * Runs a login in three ordered steps. A start notice with the login type and id goes out on Main.
 * The entry-point page request runs on Default. GetTokenLoginHandler then handles that response
 * back on Main, along with the shared LoginResult, the OTP flag, the context and the callback.
 * Each withContext suspends until its block finishes, so the handler never starts before the
 * response exists.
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

internal class NaverLoginFlow(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val id: String,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint,
    private val listener: LoginRepository.LoginRequests,
    private val loginResult: LoginResult,
    private val doTakeOtp: Boolean,
    private val context: Context
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            // The start notice gets the login type and id before any network work begins.
            LoginRequestStartNotifier(callback, loginType, id, null).invokeSuspend(Unit)
        }
        val result = withContext(Dispatchers.Default) {
            // The device entry point is passed along so the request can carry device information.
            requestEntrypointPage(api, url, userAgent, cookie, entryPoint)
        }
        withContext(Dispatchers.Main) {
            GetTokenLoginHandler(listener, result, loginResult, doTakeOtp, context, id, loginType, callback, null).invokeSuspend(Unit)
        }
    }
}
