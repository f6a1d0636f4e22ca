package app.login2

import login.network.api.LoginApi

/**
 * Forwards to fetchLoginPage and returns whatever that call returns.
 */
suspend fun requestProfile(
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
) = api.fetchLoginPage(
    url, userAgent, cookie,
)
