/*
 * Fetches the session page for url with the given user agent and cookie, returning the call's
 * result.
 */
package app.login2

import login.network.api.LoginApi

internal class TokenRequest(
    private val repository: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String
) {

    suspend fun run() = repository.fetchSessionPage(url, userAgent, cookie)
}
