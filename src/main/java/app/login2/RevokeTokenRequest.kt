package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

class RevokeTokenRequest(
    private val api: LoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val code: String,
    private val tokenProvider: LoginEntryPoint,
) {
    /**
     * The device key is fetched when run is called, not when constructed.
     */
    suspend fun run() =
        api.fetchSignOutPage(clientId, clientSecret, code, tokenProvider.getDeviceInfo())
}
