package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

/**
 * deviceInfo.getDeviceInfo() is evaluated on the calling thread before the request.
 */
suspend fun requestSignIn(
    api: LoginApi,
    fId: String,
    encFId: String,
    deviceId: String,
    deviceInfo: LoginEntryPoint,
) = api.fetchMigrationPage(
    fId, encFId, deviceId, deviceInfo.getDeviceInfo(),
)
