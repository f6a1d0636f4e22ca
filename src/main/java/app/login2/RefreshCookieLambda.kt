/*
 * Runs a cookie-refresh call on the IO dispatcher and loads the reply into the shared LoginResult.
 * The body text comes from the success body or, failing that, the error body. It is then read in
 * one of two ways, depending on LoginRepository.storageType: raw content plus headers into
 * ResponseData, or JSON into RefreshCookieDto. Any throwable in the block goes to
 * mapLoginException and is not rethrown.
 */
package app.login2

import android.content.Context
import app.login2.LoginRepository.KeySendingState
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun RefreshCookieLambda(
    responseData: ResponseData,
    loginResult: LoginResult,
    context: Context,
    keySendingState: KeySendingState,
    api: LoginApi,
    userAgent: String,
    cookie: String?,
    preTime: Long,
    nowSecond: Long,
    reqKeyParam: String?,
    refreshReason: String,
    deviceId: String?,
) {
    runCatching {
        val response: Response<ResponseBody> =
            withContext(Dispatchers.IO) {
                RefreshCookieRequest(
                    api,
                    userAgent,
                    cookie,
                    preTime,
                    nowSecond,
                    reqKeyParam,
                    refreshReason,
                    deviceId
                )
            }

        // Non-2xx responses have a null body(), so their text is taken from errorBody().
        val response_data = response.body()?.string()
            ?: response.errorBody()?.string()

        // storageType is shared state on LoginRepository, and it decides which parsing path runs.
        if (LoginRepository.storageType == ResponseFormat.XML) {

            responseData.setContent(response_data, response.headers().toMultimap())
            loginResult.setResponseData(responseData)

            loginResult.prcessAfterRefreshCookie(context)
        } else {
            // A null or malformed body makes this block throw, which lands in onFailure.
            val data = Gson().fromJson(response_data, RefreshCookieDto::class.java)
            loginResult.setLoginResultData(data.loginInfo)
            loginResult.setLoginResultData(data.additionalUserInfo)
            loginResult.prcessAfterRefreshCookie(context)
        }
        // Key sending is marked complete only when it was ready and the refreshed login succeeded.
        if (keySendingState.isKeySendingReady() && loginResult.isLoginSuccess) {
            keySendingState.completeKeySending()
        }
    }.onFailure {
        LoginRepository.LoginRequests.mapLoginException(loginResult, it)
    }
}
