/*
 * Completes a login in three steps. It fetches the auth page on IO, then loads the body into
 * loginResult in the format that LoginRepository.storageType selects, then calls processAfterLogin
 * to apply the result. For XML, the raw body is kept together with the headers; any other format
 * is parsed as JSON into GetTokenLoginDto parts. Any Throwable, including a parse failure, is
 * passed to mapLoginException with the same loginResult.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.OAuth
import com.navercorp.nid.login.network.model.RSAKey
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun finishLogin(
    callback: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    keepLogin: Boolean,
    appContext: Context,
    id: String,
    loginType: LoginType,
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint,
) {

    try {

        /**
         * login result 값 세팅
         */
        val response = withContext(Dispatchers.IO) {
            loginApi.fetchAuthPage(url, userAgent, cookie, entryPoint.getDeviceInfo())
        }

        val responseFormat = LoginRepository.storageType
        // The error body is parsed too, so a failed HTTP status still yields server-supplied data;
        // string() consumes the stream, so the body is read only once.
        val body = response.body() ?: response.errorBody()
        val bodyStr: String? = body?.string()
        if (responseFormat == ResponseFormat.XML) {
            val responseData = ResponseData()
            responseData.setContent(bodyStr, response.headers().toMultimap())
            loginResult.setResponseData(responseData)
        } else {
            val getTokenLoginDto: GetTokenLoginDto =
                Gson().fromJson(bodyStr, GetTokenLoginDto::class.java)
            loginResult.setLoginResultData(getTokenLoginDto.loginInfo)
            loginResult.setLoginResultData(getTokenLoginDto.additionalUserInfo)
            // oauth and rsaKey are optional and are only stored when present.
            val oauth: OAuth? = getTokenLoginDto.oauth
            if (oauth != null) {
                loginResult.setLoginResultData(oauth)
            }
            val rsaKey: RSAKey? = getTokenLoginDto.rsaKey
            if (rsaKey != null) {
                loginResult.setLoginResultData(rsaKey)
            }
        }

        // When keepLogin is true, this passes false and false; when it is false, it passes true
        // and the current LoginRepository.isEnabled.
        loginResult.processAfterLogin(
            appContext,
            !keepLogin,
            if (keepLogin) false else LoginRepository.isEnabled,
            id,
            loginType
        )
    } catch (e: Throwable) {
        LoginRepository.LoginRequests.mapLoginException(loginResult, e)
    }
}
