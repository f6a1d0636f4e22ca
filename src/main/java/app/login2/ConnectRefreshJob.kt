/*
 * Passes url, user agent and cookie straight to loginApi.fetchLoginPage, returning its result.
 */
package app.login2

import login.network.api.LoginApi

suspend fun ConnectRefreshJob(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String?
) = loginApi.fetchLoginPage(url, userAgent, cookie)
