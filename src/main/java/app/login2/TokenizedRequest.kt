/*
 * Sends the prebuilt query string, path and locale to LoginApi.requestToken, adds device info from
 * the entry point, and returns the untyped result.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

suspend fun TokenizedRequest(
    service: LoginApi,
    queries: String,
    path: String,
    locale: String,
    deviceInfoClass: LoginEntryPoint
): Any? {
    return service.requestToken(
        queries, path, locale, deviceInfoClass.deviceInfo()
    )
}
