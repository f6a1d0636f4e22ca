package app.login2

import login.network.api.LoginApi

class FetchUrlRequest(
    private val api: LoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val code: String?,
) {
    /**
     * Unlike the sibling requests, this call sends no device key.
     */
    suspend fun run() = api.fetchUrl(clientId, clientSecret, code)
}
