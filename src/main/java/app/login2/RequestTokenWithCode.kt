/*
 * Wraps one fetchMigrationPage call and sends the entry point's device info along with the URL,
 * user agent and cookie.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

class RequestTokenWithCode(
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint,
) {
    suspend fun run() =
        api.fetchMigrationPage(url, userAgent, cookie, entryPoint.getDeviceInfo())
}
