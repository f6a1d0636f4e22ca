package app.login2

import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Timestamps go out as decimal strings, e.g. 1700000000L becomes "1700000000".
 */
suspend fun LoginDataRequest(
    service: LoginApi,
    token: String,
    sessionId: String?,
    from: Long,
    to: Long,
    locale: String?,
    mode: String,
    bindingParams: String?
): Response<ResponseBody> {
    // The two parameters after sessionId keep the API's default values
    return service.refreshCookie(
        token,
        sessionId,
        lastReqTimestamp = from.toString(),
        nowTimestamp = to.toString(),
        key = locale,
        refreshReason = mode,
        deviceId = bindingParams
    )
}
