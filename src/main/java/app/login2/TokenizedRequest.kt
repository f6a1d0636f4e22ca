package app.login2

import device.DeviceInfoProvider
import login.network.api.LoginApi

suspend fun TokenizedRequest(
    service: LoginApi,
    queries: String,
    path: String,
    locale: String,
    deviceInfoClass: DeviceInfoProvider
): Any? {
    // Device info is read fresh on every call and sent last.
    return service.requestToken(
        queries, path, locale, deviceInfoClass.deviceInfo()
    )
}
