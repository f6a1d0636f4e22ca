package app.login2

import android.content.Context
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi
import okhttp3.ResponseBody

/**
 * Runs the login request on the IO dispatcher, stores the raw response in [loginResult] and finishes
 * the login; any failure is handed to the repository's exception mapping.
 */
suspend fun loginCoroutineBlocking(
    loginResult: LoginResult,
    context: Context,
    refreshSession: Boolean,
    id: String,
    loginType: LoginType,
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?
) {
    try {
        // Only the request runs on Dispatchers.IO; handling its response below resumes on the
        // caller's dispatcher.
        val loginInfo = withContext(Dispatchers.IO) {
            loginApi.fetchLoginPage(
                url,
                userAgent,
                cookie
            )
        }

        // Uses body() when it is non-null, otherwise errorBody(); if both are null, a null body string is
        // stored.
        val body: ResponseBody? = loginInfo.body() ?: loginInfo.errorBody()
        val strBody = body?.string()
        loginResult.setResponseData(
            ResponseData().apply {
                setContent(
                    strBody,
                    loginInfo.headers().toMultimap()
                )
            }
        )

        // The second argument is the inverse of refreshSession.
        loginResult.processAfterLogin(
            context,
            !refreshSession,
            LoginRepository.isEnabled,
            id,
            loginType
        )
    } catch (throwable: Throwable) {
        // Any Throwable from the request, the response handling or processAfterLogin ends here and
        // is mapped instead of rethrown.
        LoginRepository.LoginRequests.mapLoginException(loginResult, throwable)
    }
}
