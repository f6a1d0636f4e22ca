package app.login2

import login.network.api.LoginApi

// The third and fourth parameters of fetchAppEnv keep their default values
suspend fun requestTimedLogin(
    loginApi: LoginApi,
    clientId: String,
    serviceId: String,
    startTime: Long,
    endTime: Long,
    userId: String,
    encPassword: String,
    deviceId: String,
) = loginApi.fetchAppEnv(
    clientId,
    serviceId,
    startTime = startTime.toString(),
    endTime = endTime.toString(),
    userId = userId,
    encPassword = encPassword,
    deviceId = deviceId
)
