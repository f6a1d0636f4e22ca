/*
 * Refreshes the login cookie in three ordered steps. A start notice goes to the callback on Main.
 * The refresh request runs on Default with timing, reason, key and device parameters.
 * RefreshCookieHandler then processes the response on Main together with the shared ResponseData,
 * LoginResult and context. Each withContext waits for the previous step, so the handler always
 * sees a finished response.
 */
package app.login2

import android.content.Context
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

internal class RefreshCookieFlowJob(
    private val callback: CommonConnectionCallBack?,
    private val repository: LoginApi,
    private val userAgent: String,
    private val cookie: String?,
    private val preTime: Long,
    private val nowSecond: Long,
    private val reqKeyParam: String?,
    private val refreshReason: String,
    private val deviceId: String?,
    private val responseData: ResponseData,
    private val loginResult: LoginResult,
    private val context: Context
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            CommonRequestStartNotifier(callback, null).invokeSuspend(Unit)
        }
        val result = withContext(Dispatchers.Default) {
            // preTime and nowSecond are forwarded exactly as given; no time conversion happens
            // here.
            requestRefreshCookie(repository, userAgent, cookie, preTime, nowSecond, reqKeyParam, refreshReason, deviceId)
        }
        withContext(Dispatchers.Main) {
            // The outcome is handled back on Main after the refresh request has finished.
            RefreshCookieHandler(result, responseData, loginResult, context, callback, null).invokeSuspend(Unit)
        }
    }
}
