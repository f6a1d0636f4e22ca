package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

/**
 * No dispatcher switch here; LoginJob calls it inside Dispatchers.IO.
 */
suspend fun TokenRequestJob(
    loginApi: LoginApi,
    clientId: String,
    serviceKey: String,
    deviceKey: String?,
    requestInfo: LoginEntryPoint
) = loginApi.fetchAuthPage(
    clientId, serviceKey, deviceKey, requestInfo.getDeviceInfo()
)
