/*
 * Runs a logout request: it reports the start to the callback on Main, fetches the URL on IO,
 * records the outcome in loginResult, and then runs LogoutCompletionJob on Main. loginResult
 * carries the state between these steps: it receives raw response data, parsed login info or a
 * mapped error before it is handed to the completion job.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun logoutWithCallback(
    callback: NaverLoginConnectionCallBack?,
    id: String,
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    listener: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
    isUseAutoLogin: Boolean,
) {
    withContext(Dispatchers.Main) {
        RequestStartMessageJob(callback, id, null).invokeSuspend(Unit)
    }
    // The fetch and the JSON parse are caught; their failures are mapped into loginResult instead of being thrown.
    runCatching {
        withContext(Dispatchers.IO) {
            api.fetchUrl(
                url,
                userAgent,
                cookie,
            )
        }
    }.onSuccess { response ->
        // Falls back to the error body when the response carries no body
        val body = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
        // storageType picks the handling: XML keeps the raw body and the headers in a
        // ResponseData, and any other format parses the body as JSON.
        if (LoginRepository.storageType == ResponseFormat.XML) {
            loginResult.setResponseData(
                ResponseData().apply {
                    setContent(body, response.headers().toMultimap())
                },
            )
        } else {
            runCatching {
                // A null or malformed body makes the parse or the loginInfo access throw, and that
                // error is mapped into loginResult just like a fetch error.
                loginResult.setLoginResultData(Gson().fromJson(body, LogoutDto::class.java).loginInfo)
            }.onFailure { e: Throwable ->
                LoginRepository.LoginRequests.mapLoginException(loginResult, e)
            }
        }
    }.onFailure { e: Throwable ->
        LoginRepository.LoginRequests.mapLoginException(loginResult, e)
    }
    // This step runs after both success and failure, since every error above is caught.
    withContext(Dispatchers.Main) {
        LogoutCompletionJob(
            loginResult,
            context,
            isUseAutoLogin,
            id,
            callback,
            null,
        ).invokeSuspend(Unit)
    }
}
