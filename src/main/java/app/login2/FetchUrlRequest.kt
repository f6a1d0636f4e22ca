/*
 * Wraps one LoginApi.fetchUrl call with a fixed URL, user agent and optional cookie.
 */
package app.login2

import login.network.api.LoginApi

class FetchUrlRequest(
    private val api: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
) {
    suspend fun run() = api.fetchUrl(url, userAgent, cookie)
}
