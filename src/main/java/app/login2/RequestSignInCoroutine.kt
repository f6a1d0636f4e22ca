package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

/**
 * entryPoint.getDeviceInfo() is evaluated on the calling thread before the request.
 */
suspend fun requestSignIn(
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
    entryPoint: LoginEntryPoint,
) = api.fetchMigrationPage(
    url, userAgent, cookie, entryPoint.getDeviceInfo(),
)
