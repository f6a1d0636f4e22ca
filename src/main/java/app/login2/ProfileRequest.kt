package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class ProfileRequest(
    private val repository: LoginApi,
    private val clientId: String,
    private val accessToken: String,
    private val refreshToken: String?,
    private val parameters: LoginEntryPoint
) {

    /**
     * The device id is read on each run rather than at construction.
     */
    suspend fun run(): Response<ResponseBody> {
        val deviceId = parameters.getDeviceInfo()
        return repository.fetchMigrationPage(clientId, accessToken, refreshToken, deviceId)
    }
}
