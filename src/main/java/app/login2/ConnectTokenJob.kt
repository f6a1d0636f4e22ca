package app.login2

import login.network.api.LoginApi

/**
 * Returns what fetchUrl yields, with no dispatcher switch or error handling.
 */
suspend fun ConnectTokenJob(
    loginApi: LoginApi,
    clientId: String,
    serviceKey: String,
    deviceKey: String?
) = loginApi.fetchUrl(clientId, serviceKey, deviceKey)
