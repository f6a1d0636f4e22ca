package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

class RefreshTokenRequest(
    private val api: LoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val code: String?,
    private val tokenProvider: LoginEntryPoint,
) {
    /**
     * The device key is read on each run, not at construction.
     */
    suspend fun run() = api.fetchAuthPage(clientId, clientSecret, code, tokenProvider.getDeviceInfo())
}
