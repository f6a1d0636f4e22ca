package app.login2

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.DeleteTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi
import okhttp3.ResponseBody

/**
 * Runs the logout request on the IO dispatcher, stores the response in [loginResult], maps a failure
 * and then finishes the logout. Returns the outcome of the request.
 */
suspend fun deleteTokenCoroutineBlocking(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    loginCallback: LoginRepository.LoginRequests,
    loginResult: LoginResult,
    context: Context,
    id: String
) = runCatching {
    // runCatching covers the request and mapCatching the parse; a failure in either is mapped
    // below and the later steps still run.
    withContext(Dispatchers.IO) {
        loginApi.fetchMyInfoPage(
            url,
            userAgent,
            cookie
        )
    }
}.mapCatching { userDetails ->
    val body: ResponseBody? = userDetails.body() ?: userDetails.errorBody()
    // XML storage keeps the raw body text; any other format parses the body as JSON into
    // DeleteTokenDto.
    if (LoginRepository.storageType == ResponseFormat.XML) {
        val strBody = body?.string()
        loginResult.setResponseData(
            ResponseData().apply {
                setContent(strBody, userDetails.headers().toMultimap())
            }
        )
    } else {
        val gson = Gson()
        val deleteTokenDto = gson.fromJson(body?.string(), DeleteTokenDto::class.java)
        loginResult.setLoginResultData(deleteTokenDto.loginInfo)
        loginResult.setLoginResultData(deleteTokenDto.additionalUserInfo)
    }
}.onFailure {
    LoginRepository.LoginRequests.mapLoginException(loginResult, it)
}.also {
    // also runs for both outcomes, so processAfterLogout follows a mapped failure too; the Result
    // is returned unchanged.
    loginResult.processAfterLogout(context, false, false, id, null)
}
