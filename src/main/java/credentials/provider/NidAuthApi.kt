/*
 * Declares the passkey server calls as suspending functions, each returning one of the nid.passkey
 * result types. Return types are non-null, so a caller gets either a value or a thrown exception.
 * Every call must be made from a coroutine or another suspend function.
 */
package credentials.provider

import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.PasskeyEligibility
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult
import okhttp3.RequestBody

/**
 * The passkey server calls as results (login2.NidRepository maps the answers). The same calls
 * stand in credentials.provider.PasskeyApi in their compiled (continuation) form.
 */
interface NidAuthApi {
    suspend fun postToken(token: String, grant: String, body: RequestBody): EnrollPasskeyResult

    suspend fun postTokenAndUser(token: String, grant: String, body: RequestBody): VerifyCredentialResult

    suspend fun fetchProfile(session: String, token: String): AuthenticationRequestJson

    suspend fun requestChallenge(body: String, signature: RequestBody): EnrollPasskeyResult

    suspend fun fetchSession(token: String): PasskeyEligibility

    suspend fun fetchDeviceInfo(): RegistrationRequestJson

    /**
     * flag and deviceId are nullable, so callers may leave them out by passing null.
     */
    suspend fun fetchUser(token: String, flag: String?, deviceId: Boolean?): AuthenticationRequestJson

    suspend fun postRefresh(grant: String, body: RequestBody): VerifyCredentialResult

    suspend fun fetchAccountInfo(device: String, token: String, session: String): RegistrationRequestJson
}
