/*
 * Performs a token login: it fetches the entry-point page on IO, fills loginResult from the body
 * according to LoginRepository.storageType, then saves the result with processAfterLogin. Unlike
 * finishLogin, it reads no OAuth section, and the save flags are fixed to true and
 * LoginRepository.isEnabled. Any Throwable is passed to mapLoginException with loginResult.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RSAKey
import com.navercorp.nid.login.network.model.TokenLoginDto
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun loginWithToken(
    callback: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
    id: String,
    loginType: LoginType,
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint,
) {

    try {
        //request token
        val response = withContext(Dispatchers.IO) {
            loginApi.fetchEntrypointPage(
                url,
                userAgent,
                cookie,
                entryPoint.getDeviceInfo()
            )
        }

        //parse token
        val responseFormat = LoginRepository.storageType
        // Falls back to the error body so a non-2xx reply is still parsed; if both bodies are
        // null, bodyStr is null.
        val body = response.body() ?: response.errorBody()
        val bodyStr: String? = body?.string()
        if (responseFormat == ResponseFormat.XML) {
            val responseData = ResponseData()
            responseData.setContent(bodyStr, response.headers().toMultimap())
            loginResult.setResponseData(responseData)
        } else {
            // Gson returns null for a null string, and assigning that to the non-null type throws,
            // which the catch below maps.
            val tokenLoginDto: TokenLoginDto = Gson().fromJson(bodyStr, TokenLoginDto::class.java)
            loginResult.setLoginResultData(tokenLoginDto.loginInfo)
            loginResult.setLoginResultData(tokenLoginDto.additionalUserInfo)
            // rsaKey is optional and is only stored when present.
            val rsaKey: RSAKey? = tokenLoginDto.rsaKey
            if (rsaKey != null) {
                loginResult.setLoginResultData(rsaKey)
            }
        }

        //save token
        loginResult.processAfterLogin(
            context,
            true,
            LoginRepository.isEnabled,
            id,
            loginType
        )

    } catch (e: Throwable) {
        LoginRepository.LoginRequests.mapLoginException(loginResult, e)
    }

}
