package app.login2

import device.DeviceInfoProvider
import login.network.api.LoginApi

/**
 * deviceInfo.getDeviceInfo() is evaluated on the calling thread before the request.
 */
suspend fun requestSignIn(
    api: LoginApi,
    fId: String,
    encFId: String,
    deviceId: String,
    deviceInfo: DeviceInfoProvider,
) = api.fetchMigrationPage(
    fId, encFId, deviceId, deviceInfo.getDeviceInfo(),
)
