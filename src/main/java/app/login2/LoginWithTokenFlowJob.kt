package app.login2

import android.content.Context
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

/**
 * Token login: start message on main, token request on IO, then ContentLoginResultHandler on main,
 * strictly in that order.
 */
class LoginWithTokenFlowJob(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val clientId: String,
    private val api: LoginApi,
    private val clientSecret: String,
    private val code: String,
    private val accessToken: String?,
    private val tokenProvider: LoginEntryPoint,
    private val loginResult: LoginResult,
    private val context: Context,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            LoginStartMessageJob(callback, loginType, clientId, null).invokeSuspend(Unit)
        }
        // Request exceptions are not caught, so the result handler is skipped on failure.
        val response = withContext(Dispatchers.IO) {
            RequestTokenWithCode(api, clientSecret, code, accessToken, tokenProvider).run()
        }
        withContext(Dispatchers.Main) {
            // forceRefresh reaches only this handler; the request never sees it.
            ContentLoginResultHandler(
                response,
                loginResult,
                context,
                forceRefresh,
                clientId,
                loginType,
                callback,
                null,
            ).invokeSuspend(Unit)
        }
    }
}
