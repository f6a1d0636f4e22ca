package app.login2

import login.network.api.LoginApi

// The third and fourth parameters of refreshCookie keep their default values
suspend fun requestTimedLogin(
    loginApi: LoginApi,
    clientId: String,
    serviceId: String?,
    startTime: Long,
    endTime: Long,
    userId: String?,
    encPassword: String,
    deviceId: String?,
) = loginApi.refreshCookie(
    clientId,
    serviceId,
    lastReqTimestamp = startTime.toString(),
    nowTimestamp = endTime.toString(),
    key = userId,
    refreshReason = encPassword,
    deviceId = deviceId
)
