package app.login2

import login.network.api.LoginApi

/**
 * Plain passthrough; errors and dispatcher choice are left to the caller.
 */
suspend fun requestLogout(
    api: LoginApi,
    url: String,
    token: String,
    type: String,
) = api.fetchNotificationPage(
    url, token, type,
)
