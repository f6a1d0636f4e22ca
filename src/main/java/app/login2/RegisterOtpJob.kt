package app.login2

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.naver.login.core.cookie.NidCookieManager
import okhttp3.ResponseBody

suspend fun RegisterOtpJob(
    response: retrofit2.Response<ResponseBody>,
    responseData: ResponseData,
    callback: CommonConnectionCallBack?
) {
    // Falls back to errorBody() when body() is null; the body string stays null if both are.
    val body: ResponseBody? = response.body() ?: response.errorBody()
    val strBody: String? = body?.string()

    NidLog.d(
        "NidRepository",
        "registerOTP() | nonBlockingMethod | body length : ${strBody?.length}"
    )
    // Cookies come from the same response.headers().toMultimap() value that setContent receives below.
    val cookieList: List<String>? =
        NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())

    responseData.mCookieList = cookieList
    responseData.setContent(
        strBody,
        response.headers().toMultimap()
    )
    // With a null callback the result is filled in but not delivered.
    callback?.onResult(responseData)
}
