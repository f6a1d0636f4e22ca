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
    private val clientId: String,
    private val repository: LoginApi,
    private val accessToken: String,
    private val refreshToken: String,
    private val deviceId: String?,
    private val parameters: LoginEntryPoint,
    private val options: LoginRepository.LoginRequests,
    private val loginResult: LoginResult,
    private val isFlagSet: Boolean,
    private val context: Context
) {

    /**
     * Three steps in fixed order: start notice on Main, session request on Default, token handling
     * on Main.
     */
    suspend fun run() {
        withContext(Dispatchers.Main) {
            // The start notice gets the login type and client id before any network work begins.
            LoginRequestStartNotifier(callback, loginType, clientId, null).invokeSuspend(Unit)
        }
        val result = withContext(Dispatchers.Default) {
            requestEntrypointPage(repository, accessToken, refreshToken, deviceId, parameters)
        }
        withContext(Dispatchers.Main) {
            // Both the request result and the flag decide how the login result and callback are
            // updated.
            GetTokenLoginHandler(options, result, loginResult, isFlagSet, context, clientId, loginType, callback, null).invokeSuspend(Unit)
        }
    }
}
