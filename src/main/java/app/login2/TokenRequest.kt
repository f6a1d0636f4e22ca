package app.login2

import login.network.api.LoginApi

internal class TokenRequest(
    private val repository: LoginApi,
    private val clientId: String,
    private val accessToken: String,
    private val refreshToken: String
) {

    /**
     * Returns whatever fetchSessionPage returns; this class adds no handling of its own.
     */
    suspend fun run() = repository.fetchSessionPage(clientId, accessToken, refreshToken)
}
