package app.login2

import device.DeviceInfoProvider
import login.network.api.LoginApi

/**
 * Returns the raw response; any failure propagates to the caller.
 */
suspend fun requestEntrypointPage(
    loginApi: LoginApi,
    clientId: String,
    serviceId: String,
    accessToken: String?,
    requestInfo: DeviceInfoProvider,
) = loginApi.fetchEntrypointPage(
    clientId,
    serviceId,
    accessToken,
    requestInfo.getDeviceInfo()
)
