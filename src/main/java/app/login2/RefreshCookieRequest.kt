/*
 * Passes the refresh parameters to LoginApi.refreshCookie, turning both Long timestamps into
 * decimal strings. It returns the raw Response unchecked, so the caller handles HTTP errors.
 */
package app.login2

import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun RefreshCookieRequest(
    service: LoginApi,
    userAgent: String,
    cookie: String?,
    from: Long,
    to: Long,
    key: String?,
    refreshReason: String,
    deviceId: String?
): Response<ResponseBody> {
    // The two parameters after cookie keep the API's default values
    return service.refreshCookie(
        userAgent,
        cookie,
        lastReqTimestamp = from.toString(),
        nowTimestamp = to.toString(),
        key = key,
        refreshReason = refreshReason,
        deviceId = deviceId
    )
}
