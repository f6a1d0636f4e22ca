/*
 * Calls loginApi.fetchAuthPage with the url, user agent, cookie and the entry point's device info,
 * returning its result.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

suspend fun TokenRequestJob(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?,
    entryPoint: LoginEntryPoint
) = loginApi.fetchAuthPage(
    url, userAgent, cookie, entryPoint.getDeviceInfo()
)
