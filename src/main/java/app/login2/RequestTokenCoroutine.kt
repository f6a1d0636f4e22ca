package app.login2

import login.network.api.LoginApi

/**
 * Forwards to fetchUrl with the same arguments; nothing is caught here.
 */
suspend fun requestToken(
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
) = api.fetchUrl(url, userAgent, cookie)
