package app.login2

import login.network.api.LoginApi

/**
 * Returns what fetchLoginPage yields, with no dispatcher switch or error handling.
 */
suspend fun ConnectRefreshJob(
    loginApi: LoginApi,
    clientId: String,
    serviceKey: String,
    deviceKey: String?
) = loginApi.fetchLoginPage(clientId, serviceKey, deviceKey)
