/*
 * Fetches the auth page through TokenRequestJob on the IO dispatcher, stores the response in
 * loginResult, then runs processAfterLogin. LoginRepository.storageType picks the handling: XML
 * keeps the raw body and headers as ResponseData, and any other format parses the body as
 * GetTokenLoginDto and copies its parts in. Any throwable from the request, the parse or the
 * post-processing goes to mapLoginException instead, so the function returns normally either way.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi
import okhttp3.ResponseBody
import device.LoginEntryPoint

suspend fun LoginJob(
    loginCallback: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
    loginType: LoginType,
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint
) {
    try {
        // Only the network call runs on the IO dispatcher; the parsing below runs back on the
        // caller's context.
        val loginInfo = withContext(Dispatchers.IO) {
            TokenRequestJob(loginApi, url, userAgent, cookie, entryPoint)
        }

        if (LoginRepository.storageType == ResponseFormat.XML) {
            val body: ResponseBody? = loginInfo.body() ?: loginInfo.errorBody()
            val strBody: String? = body?.string()
            loginResult.setResponseData(
                ResponseData().apply {
                    setContent(
                        strBody,
                        loginInfo.headers().toMultimap()
                    )
                }
            )
        } else {
            val gson = Gson()
            val body: ResponseBody? = loginInfo.body() ?: loginInfo.errorBody()
            val getTokenLoginDto =
                gson.fromJson(
                    body?.string(),
                    GetTokenLoginDto::class.java
                )
            loginResult.setLoginResultData(getTokenLoginDto.loginInfo)
            loginResult.setLoginResultData(getTokenLoginDto.additionalUserInfo)
            // oauth and rsaKey are stored only when present, while loginInfo and
            // additionalUserInfo are passed on as they are.
            getTokenLoginDto.oauth?.let { loginResult.setLoginResultData(it) }
            getTokenLoginDto.rsaKey?.let { loginResult.setLoginResultData(it) }
        }
        // Unlike loginCoroutineBlocking, the second argument is fixed to true and the id is
        // empty.
        loginResult.processAfterLogin(context, true, LoginRepository.isEnabled,
            "", loginType)

        return
    } catch (throwable: Throwable) {
        LoginRepository.LoginRequests.mapLoginException(loginResult, throwable)
        return
    }
}
