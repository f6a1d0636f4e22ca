/*
 * Requests the sign-out page through LoginApi with a non-null cookie and the entry point's device
 * info.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

suspend fun requestSignOutPage(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
    entryPoint: LoginEntryPoint,
) = loginApi.fetchSignOutPage(
    url,
    userAgent,
    cookie,
    entryPoint.getDeviceInfo()
)
