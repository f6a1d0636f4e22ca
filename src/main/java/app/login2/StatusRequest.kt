package app.login2

import login.network.api.LoginApi

internal class StatusRequest(
    private val repository: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String
) {

    /**
     * Passes the URL, user agent and cookie straight to fetchUrl.
     */
    suspend fun run() = repository.fetchUrl(url, userAgent, cookie)
}
