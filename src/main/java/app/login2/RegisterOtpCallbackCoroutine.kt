/*
 * Sends the OTP registration request on IO, stores the cookies, body and headers in responseData,
 * and then reports it through requestCallback when that is non-null.
 */
package app.login2

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.naver.login.core.cookie.NidCookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi

suspend fun registerOtpCallback(
    responseData: ResponseData,
    requestCallback: CommonConnectionCallBack?,
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    listener: LoginRepository.LoginRequests,
) {
    // A failed fetch skips onResult. Every throwable from this block, including one raised by the
    // callback, is mapped into responseData by mapResponseException.
    runCatching {
        val response = withContext(Dispatchers.IO) {
            api.fetchUrl(
                url,
                userAgent,
                cookie,
            )
        }
        val body = if (response.body() != null) response.body()!!.string() else response.errorBody()?.string()
        NidLog.d("NidRepository", "registerOTP() | isBlockingMethod | body received : ${body != null}")
        // Cookies are taken from the same header multimap that setContent receives next.
        responseData.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        responseData.setContent(body, response.headers().toMultimap())
        requestCallback?.onResult(responseData)
    }.onFailure { e: Throwable ->
        LoginRepository.LoginRequests.mapResponseException(responseData, e)
    }
}
