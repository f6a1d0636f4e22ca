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
    requestState: ResponseData,
    tempPath: LoginResult,
    fetched: Context,
    responseUrl: KeySendingState,
    queries: LoginApi,
    path: String,
    keyType: String?,
    uriId: Long,
    mode: Long,
    locale: String?,
    resultCode: String,
    bindingParams: String?,
) {
    // Any failure, including network or JSON parsing errors, goes to mapLoginException.
    runCatching {
        val response: Response<ResponseBody> =
            withContext(Dispatchers.IO) {
                // The request runs on the IO dispatcher so the caller's thread is not blocked.
                LoginDataRequest(
                    queries,
                    path,
                    keyType,
                    uriId,
                    mode,
                    locale,
                    resultCode,
                    bindingParams
                )
            }

        // Falls back to the error body so non-success responses are still processed.
        val response_data = response.body()?.string()
            ?: response.errorBody()?.string()

        // XML storage keeps the raw content and headers; otherwise the JSON body is parsed.
        if (LoginRepository.storageType == ResponseFormat.XML) {

            requestState.setContent(response_data, response.headers().toMultimap())
            tempPath.setResponseData(requestState)

            tempPath.prcessAfterRefreshCookie(fetched)
        } else {
            val data = Gson().fromJson(response_data, RefreshCookieDto::class.java)
            tempPath.setLoginResultData(data.loginInfo)
            tempPath.setLoginResultData(data.additionalUserInfo)
            tempPath.prcessAfterRefreshCookie(fetched)
        }
        // Key sending completes only after refresh processing, and only on successful login.
        if (responseUrl.isKeySendingReady() && tempPath.isLoginSuccess) {
            responseUrl.completeKeySending()
        }
    }.onFailure {
        LoginRepository.LoginRequests.mapLoginException(tempPath, it)
    }
}
