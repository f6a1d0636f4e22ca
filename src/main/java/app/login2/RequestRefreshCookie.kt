package app.login2

import login.network.api.LoginApi

// The third and fourth parameters of refreshCookie keep their default values
suspend fun requestRefreshCookie(
    loginApi: LoginApi,
    userAgent: String,
    cookie: String?,
    startTime: Long,
    endTime: Long,
    key: String?,
    refreshReason: String,
    deviceId: String?,
) = loginApi.refreshCookie(
    userAgent,
    cookie,
    lastReqTimestamp = startTime.toString(),
    nowTimestamp = endTime.toString(),
    key = key,
    refreshReason = refreshReason,
    deviceId = deviceId
)
