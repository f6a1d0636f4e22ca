package usecase

import app.login2.LoginRepository.MODE_DEL_XAUTH
import app.login3.DualLoginRepository
import nid.login.NidDeleteToken

/**
 * Asks the sign-in server to drop a saved ID's simple-login token (written from its callers, the
 * saved-ID modal's delete and logout steps). Only the token goes with the request, never its secret;
 * [id] is the device ID the request names.
 */
internal class TokenDeleter(private val repository: DualLoginRepository) {

    @Suppress("UNUSED_PARAMETER")
    suspend fun deleteToken(at: String, ts: String, id: String, isForced: Boolean): NidDeleteToken? =
        repository.deleteToken(mapOf("mode" to MODE_DEL_XAUTH, "oauth_token" to at, "device_id" to id))
}
