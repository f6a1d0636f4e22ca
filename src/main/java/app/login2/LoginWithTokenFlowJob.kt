/*
 * Runs a code-based token login in three stages: a start notice on the main thread, the migration
 * page request on the IO dispatcher with device info from the entry point, then
 * ContentLoginResultHandler on the main thread, which writes into loginResult. Each stage awaits
 * the one before it. An exception from the request propagates out of run and skips the handler.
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

class LoginWithTokenFlowJob(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val id: String,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint,
    private val loginResult: LoginResult,
    private val context: Context,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            LoginStartMessageJob(callback, loginType, id, null).invokeSuspend(Unit)
        }
        val response = withContext(Dispatchers.IO) {
            RequestTokenWithCode(api, url, userAgent, cookie, entryPoint).run()
        }
        withContext(Dispatchers.Main) {
            // forceRefresh, id, loginType and callback pass to the handler unchanged, and the
            // handler works on the same loginResult instance the caller holds.
            ContentLoginResultHandler(
                response,
                loginResult,
                context,
                forceRefresh,
                id,
                loginType,
                callback,
                null,
            ).invokeSuspend(Unit)
        }
    }
}
