package app.login.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.NaverLoginConnection
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import device.DeviceInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.NidLoginInfo

private const val TAG = "NidLoginModalViewModel"

/**
 * The modal's ID/password step. The password goes to the sign-in server RSA-encrypted under the
 * server's key (NaverLoginConnection keeps that key and the signed-in state, and with a token type
 * saves the ID for quick sign-in); the answer goes to afterLogin.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun NidLoginModalViewModel.nidLoginModalLoginCoroutine(
    authOnly: Boolean,
    loginId: String,
    loginParams: LoginBroadcaster,
    clientId: String,
    loginKey: String,
    loginToken: String?,
    reasonForStatistics: LoginRequestReasonForStatistics?,
    isRememberId: Boolean,
    credentialParams: DeviceInfoProvider
) {
    // With no connection this returns before the login-start notice.
    if (!isNetworkConnected()) {
        return
    }

    // authOnly selects GET_TOKEN_NOCOOKIE: the ID is saved without taking over the session.
    val loginType: LoginType = if (authOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    val context = NidAppContext.ctx
    val result = withContext(Dispatchers.IO) {
        NidLoginProcess.onLoginStarted(context, loginType, loginId)
        NaverLoginConnection.requestLoginWithPassword(context, loginId, loginKey, loginType, true, credentialParams, null).also {
            NidLoginProcess.onLoginFinished(context, loginType, loginId, it)
        }
    }

    val info = result.mLoginResultInfo
    val loginInfo = NidLoginInfo(
        issueDateType = "",
        code = info.mResultCode,
        text = info.mResultText,
        title = info.mResultTitle,
        inAppView = info.mInAppViewUrl,
        redirectUrl = null,
        serverTimestamp = "",
        deviceTimestamp = "",
    )
    NidLog.d(TAG, "result.loginInfo : $loginInfo")

    // The passkey record is set false only after a successful login.
    if (loginInfo.isLoginSuccess) {
        managePasskeyAuthRecord.updateSucceed(false)
    }

    afterLogin(loginType, loginInfo)
}
