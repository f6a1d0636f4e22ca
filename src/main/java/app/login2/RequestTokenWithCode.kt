package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi

class RequestTokenWithCode(
    private val api: LoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val code: String?,
    private val tokenProvider: LoginEntryPoint,
) {
    /**
     * The device key is fetched when run is called, not when constructed.
     */
    suspend fun run() =
        api.fetchMigrationPage(clientId, clientSecret, code, tokenProvider.getDeviceInfo())
}
