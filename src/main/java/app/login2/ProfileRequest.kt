/*
 * Asks entryPoint for device info, then fetches the migration page at url with that device id,
 * user agent and cookie, returning the raw response.
 */
package app.login2

import device.LoginEntryPoint
import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class ProfileRequest(
    private val repository: LoginApi,
    private val url: String,
    private val userAgent: String,
    private val cookie: String?,
    private val entryPoint: LoginEntryPoint
) {

    suspend fun run(): Response<ResponseBody> {
        val deviceId = entryPoint.getDeviceInfo()
        return repository.fetchMigrationPage(url, userAgent, cookie, deviceId)
    }
}
