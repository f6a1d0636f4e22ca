package app.login2

import login.network.api.LoginApi

/**
 * Returns the raw response; any failure propagates to the caller.
 */
suspend fun checkLogin(
    loginApi: LoginApi,
    clientId: String,
    serviceId: String,
    accessToken: String,
) = loginApi.fetchSessionPage(
    clientId,
    serviceId,
    accessToken,
)
