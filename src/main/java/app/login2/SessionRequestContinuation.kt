package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

/**
 * Returns the raw response; any failure propagates to the caller.
 */
suspend fun requestEntrypointPage(
    loginApi: LoginApi,
    clientId: String,
    serviceId: String,
    accessToken: String?,
    requestInfo: LoginEntryPoint,
) = loginApi.fetchEntrypointPage(
    clientId,
    serviceId,
    accessToken,
    requestInfo.getDeviceInfo()
)
