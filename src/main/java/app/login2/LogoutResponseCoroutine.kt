/*
 * Fetches url on the IO dispatcher and records the outcome on the caller's LoginResult. The shared
 * LoginRepository.storageType picks the parser. XML keeps the raw text plus the response headers
 * in a ResponseData. Any other format decodes the text as JSON into a LogoutDto and stores its
 * loginInfo. Errors land on the same LoginResult through mapLoginException, and processAfterLogout
 * runs last on every path.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

/**
 * The network call sits inside runCatching and the parse inside mapCatching. A failure in either
 * goes to mapLoginException instead of being thrown.
 */
suspend fun logoutResponseCoroutine(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    loginRequests: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
    isClearUserSession: Boolean,
    id: String,
) = runCatching {
    // 백그라운드 스레드에서 수행.
    withContext(Dispatchers.IO) {
        loginApi.fetchNotificationPage(url, userAgent, cookie)
    }
}.mapCatching { response ->
    if (LoginRepository.storageType == ResponseFormat.XML) {
        val responseBody: String?
        if (response.body() != null) {
            // A null body means the error body is read instead, so a non-2xx reply still yields
            // text to parse. string() consumes the stream, so each body is read only once.
            val successBody = response.body()
            responseBody = successBody?.string()
        } else {
            val errorBody = response.errorBody()
            responseBody = errorBody?.string()
        }

        val responseData = ResponseData()
        val contentType = (response.headers().toMultimap())
        responseData.setContent(responseBody, contentType)
        loginResult.setResponseData(responseData)
    } else {
        val gson = Gson()
        val responseBody: String?
        if (response.body() != null) {
            val successBody = response.body()
            responseBody = successBody?.string()
        } else {
            val errorBody = response.errorBody()
            responseBody = errorBody?.string()
        }

        // An empty or null body makes fromJson return null, so the loginInfo access throws here
        // and the error reaches mapLoginException like any other failure.
        val logoutDto = gson.fromJson(responseBody, LogoutDto::class.java)
        loginResult.setLoginResultData(logoutDto.loginInfo)
    }
}.onFailure { error ->
    LoginRepository.LoginRequests.mapLoginException(loginResult, error)
}.also {
    loginResult.processAfterLogout(context, true, isClearUserSession, id, null)
}
