package app.remoteauth

import app.lcs.LcsApiClient
import cookie.CookieRepository

/**
 * CookieRepository over the login-cookie service's client.
 */
class RemoteAuthAdapter(private val apiClient: LcsApiClient) : CookieRepository {
    override suspend fun request(key: String) = apiClient.requestLcs(key)
}
