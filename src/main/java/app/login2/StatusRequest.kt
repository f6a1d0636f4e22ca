package app.login2

import login.network.api.LoginApi

internal class StatusRequest(
    private val repository: LoginApi,
    private val clientId: String,
    private val accessToken: String,
    private val refreshToken: String
) {

    /**
     * Passes the client id and both tokens straight to fetchUrl.
     */
    suspend fun run() = repository.fetchUrl(clientId, accessToken, refreshToken)
}
