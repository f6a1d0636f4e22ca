/*
 * Passes url, user agent and cookie straight to loginApi.fetchUrl, returning its result.
 */
package app.login2

import login.network.api.LoginApi

suspend fun ConnectTokenJob(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?
) = loginApi.fetchUrl(url, userAgent, cookie)
