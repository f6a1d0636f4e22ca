/*
 * Runs a connection login in three steps, each waiting for the one before it. First it sends the
 * start notification on Main. Then it calls fetchSignOutPage on IO with the entry point's device
 * info. Last, TokenLoginHandler runs on Main with that response to parse and store the result.
 * Because the steps run in this order, the start callback always fires before the network call
 * begins.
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

suspend fun loginWithConnection(
    connectionCallback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    id: String,
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint,
    callback: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
) {

    //callback start
    withContext(Dispatchers.Main) {
        LoginRequestStartNotifier(connectionCallback, loginType, id, null).invokeSuspend(Unit)
    }


    //request token
    val response = withContext(Dispatchers.IO) {
        loginApi.fetchSignOutPage(url, userAgent, cookie, entryPoint.getDeviceInfo())
    }

    //parse&save token, callback end
    withContext(Dispatchers.Main) {
        TokenLoginHandler(
            callback,
            response,
            loginResult,
            context,
            id,
            loginType,
            connectionCallback,
            null
        ).invokeSuspend(Unit)
    }

}
