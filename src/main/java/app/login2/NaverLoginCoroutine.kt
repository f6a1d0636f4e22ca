package app.login2

import android.content.Context
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import device.DeviceInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun naverLogin(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    clientId: String,
    api: LoginApi,
    fId: String,
    encFId: String,
    deviceId: String,
    deviceInfo: DeviceInfoProvider,
    loginResult: LoginResult,
    context: Context,
) {
    // onStart is delivered on Main before the migration request starts.
    withContext(Dispatchers.Main) {
        callback?.onStart(loginType, clientId)
    }
    // Nothing is caught here; a failed request propagates and onFinished is not called.
    val response = withContext(Dispatchers.IO) {
        api.fetchMigrationPage(
            fId,
            encFId,
            deviceId,
            deviceInfo.getInfo(),
        )
    }
    // The response is passed to onFinished unparsed, on Main.
    withContext(Dispatchers.Main) {
        callback?.onFinished(
            response,
            loginResult,
            context,
            clientId,
            loginType,
        )
    }
}
