package app.login2

import android.content.Context
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun naverLogin(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    id: String,
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint,
    loginResult: LoginResult,
    context: Context,
) {
    // The start is delivered on Main before the migration request starts.
    withContext(Dispatchers.Main) {
        LoginStartJob(callback, loginType, id, null).invokeSuspend(Unit)
    }
    // Nothing is caught here; a failed request propagates and LoginCompletionJob is not run.
    val response = withContext(Dispatchers.IO) {
        api.fetchMigrationPage(
            url,
            userAgent,
            cookie,
            entryPoint.getDeviceInfo(),
        )
    }
    // The response is passed to LoginCompletionJob unparsed, on Main.
    withContext(Dispatchers.Main) {
        LoginCompletionJob(
            response,
            loginResult,
            context,
            id,
            loginType,
            callback,
            null,
        ).invokeSuspend(Unit)
    }
}
