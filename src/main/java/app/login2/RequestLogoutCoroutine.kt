package app.login2

import login.network.api.LoginApi

/**
 * Forwards to fetchNotificationPage and returns that call's result unchanged.
 */
suspend fun requestLogout(
    api: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
) = api.fetchNotificationPage(
    url, userAgent, cookie,
)
