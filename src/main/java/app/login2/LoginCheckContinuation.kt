/*
 * Passes the session-page request straight to LoginApi.fetchSessionPage, with a non-null cookie.
 */
package app.login2

import login.network.api.LoginApi

suspend fun checkLogin(
    loginApi: LoginApi,
    url: String,
    userAgent: String,
    cookie: String,
) = loginApi.fetchSessionPage(
    url,
    userAgent,
    cookie,
)
