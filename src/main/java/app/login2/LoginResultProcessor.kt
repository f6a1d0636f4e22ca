/*
 * Fetches a page through ProfileRequest, then stores the response in the shared LoginResult in one
 * of two forms chosen by LoginRepository.storageType: raw content plus headers as ResponseData for
 * XML, or parsed GetTokenLoginDto parts for JSON. Any exception from the request, reading or
 * parsing reaches the single catch and goes to mapLoginException, so processAfterLogin runs only
 * after every step succeeded.
 */
package app.login2

import android.content.Context
import com.google.gson.Gson
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import device.LoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

internal class LoginResultProcessor(
    private val loginResult: LoginResult,
    private val appContext: Context,
    private val id: String,
    private val loginType: LoginType,
    private val repository: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint
) {

    suspend fun run() {
        try {
            // Only the network call runs on Default; storing the result continues on the caller's
            // context.
            val result = withContext(Dispatchers.Default) {
                ProfileRequest(repository, url, userAgent, cookie, entryPoint).run()
            }

            val body: String?
            // XML responses are kept as raw content, JSON responses are parsed into login data
            if (LoginRepository.storageType == ResponseFormat.XML) {
                body = result.body()?.string() ?: result.errorBody()?.string()

                val responseData = ResponseData()
                responseData.setContent(body, result.headers().toMultimap())
                loginResult.setResponseData(responseData)
            } else {
                val gson = Gson()
                var fromJson: GetTokenLoginDto? = null
                // Retrofit leaves body() null for unsuccessful responses, so the error body is
                // read instead and a failed status still yields text to parse.
                val bodyString: String? = if (result.body() != null) {
                    result.body()?.string()
                } else {
                    result.errorBody()?.string()
                }

                fromJson = gson.fromJson(bodyString, GetTokenLoginDto::class.java)
                // A null parse result, as Gson returns for an empty body, throws here and is
                // reported by the catch; oauth and rsaKey are stored only when present.
                loginResult.setLoginResultData(fromJson!!.loginInfo)
                loginResult.setLoginResultData(fromJson.additionalUserInfo)
                fromJson.oauth?.let { loginResult.setLoginResultData(it) }
                fromJson.rsaKey?.let { loginResult.setLoginResultData(it) }
            }
            // Passes true and LoginRepository.isEnabled through unchanged along with the login id
            // and type.
            loginResult.processAfterLogin(appContext, true, LoginRepository.isEnabled, id, loginType)
        } catch (e: Throwable) {
            // Failures of the request and of the parsing are both reported here
            LoginRepository.LoginRequests.mapLoginException(loginResult, e)
        }
    }
}
