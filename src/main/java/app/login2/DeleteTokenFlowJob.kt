/*
 * Deletes a token in three ordered stages: a start notice on the main thread, a network call on
 * the IO dispatcher, then LogoutTask on the main thread, which reads the loginResult filled in
 * between. When LoginRepository.storageType is XML, the raw body and headers are stored as
 * ResponseData. Otherwise the JSON body is parsed into DeleteTokenDto and its two parts are copied
 * in. Errors from the call or the parse are mapped into loginResult instead of being rethrown, so
 * LogoutTask also runs after a failure.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

class DeleteTokenFlowJob(
    private val callback: NaverLoginConnectionCallBack?,
    private val id: String,
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val listener: LoginRepository.LoginRequests,
    private val loginResult: LoginResult,
    private val context: Context,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            RequestStartMessageAltJob(callback, id, null).invokeSuspend(Unit)
        }
        // runCatching covers the IO call and mapCatching covers reading and parsing, so both kinds
        // of error end up in onFailure.
        runCatching {
            withContext(Dispatchers.IO) {
                ConnectRefreshJob(api, url, userAgent, cookie)
            }
        }.mapCatching { response ->
            // The body is read from the error body when the success body is missing
            if (LoginRepository.storageType == ResponseFormat.XML) {
                val body = response.body()?.string() ?: response.errorBody()?.string()
                ResponseData().also {
                    // toMultimap keeps every value of a repeated header name.
                    it.setContent(body, response.raw().headers.toMultimap())
                }.let(loginResult::setResponseData)
            } else {
                val body = response.body()?.string() ?: response.errorBody()?.string()
                // An exception while parsing is caught by mapCatching and mapped into
                // loginResult before LogoutTask runs.
                val logoutResult = Gson().fromJson(body, DeleteTokenDto::class.java)
                loginResult.setLoginResultData(logoutResult.loginInfo)
                loginResult.setLoginResultData(logoutResult.additionalUserInfo)
            }
        }.onFailure { error ->
            LoginRepository.LoginRequests.mapLoginException(loginResult, error)
        }
        withContext(Dispatchers.Main) {
            LogoutTask(loginResult, context, id, callback, null).invokeSuspend(Unit)
        }
    }
}
