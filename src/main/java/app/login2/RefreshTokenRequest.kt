/*
 * Wraps one fetchAuthPage call and adds the entry point's device info to the URL, user agent and
 * cookie.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

class RefreshTokenRequest(
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint,
) {
    suspend fun run() = api.fetchAuthPage(url, userAgent, cookie, entryPoint.getDeviceInfo())
}
