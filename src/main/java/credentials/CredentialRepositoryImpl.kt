package credentials

import android.content.Context
import androidx.credentials.h_2
import androidx.credentials.i_2
import androidx.credentials.j1_2
import androidx.credentials.k1_2
import androidx.credentials.CreatePublicKeyCredentialRequest
import credentials.provider.CredentialProvider
import credentials.provider.PasskeyRemoteApi
import okhttp3.RequestBody
import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.PasskeyEligibility
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException
import repository.PasskeyRepository

/**
 * Every local and remote call is wrapped so that any failure becomes a PasskeyException carrying
 * only an error code, and the original cause is dropped. The code depends on the flow, not the
 * call: registration steps report PASSKEY_CREATION_FAILED and sign-in steps report
 * PASSKEY_AUTHENTICATION_FAILED.
 */
class CredentialRepositoryImpl(
    local: CredentialProvider,
    remote: PasskeyRemoteApi,
) : PasskeyRepository {
    val localSource = local
    val remoteSource = remote

    /**
     * Any exception while checking support is treated as unsupported, so this never throws.
     */
    override fun isAvailable(): Boolean = runCatching {
        localSource.isSupported()
    }.getOrElse { false }

    /**
     * Creation-side remote steps (this one, getPasskeyInfo, completeRegistration, createPasskey)
     * all fail with the same code, so callers cannot tell which step failed.
     */
    override suspend fun beginRegistration(accessToken: String, requestBody: RequestBody): EnrollPasskeyResult {
        return runCatching { remoteSource.requestChallenge(accessToken, requestBody) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override fun parseCreateRequest(requestJson: String): h_2 {
        return runCatching { localSource.createCredentialOption(requestJson) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    /**
     * Unlike the other remote calls, a failure here does not throw. It returns ineligible, so an
     * error looks the same as having no passkey.
     */
    override suspend fun hasPasskey(accessToken: String): PasskeyEligibility {
        return runCatching { remoteSource.fetchSession(accessToken) }
            .getOrElse { PasskeyEligibility(false) }
    }

    override suspend fun createCredential(context: Context, request: h_2): i_2 {
        return runCatching { localSource.createCredential(context, request) }
            .getOrElse {
                // User-cancelled creation is reported separately from other failures
                when(it) {
                    is z6.g_2, is b7.a_2 -> throw PasskeyException.create(PasskeyErrorCode.CANCELLATION)
                    else -> throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
                }
            }
    }

    override suspend fun getCredential(context: Context, request: j1_2): k1_2 {
        return runCatching { localSource.getCredential(context, request) }
            .getOrElse {
                // User-cancelled retrieval is reported separately from other failures
                when(it) {
                    is z6.o_2, is b7.d_2 -> throw PasskeyException.create(PasskeyErrorCode.CANCELLATION)
                    else -> throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED)
                }
            }
    }

    override fun parseGetRequest(
        requestJson: String,
        clientData: ByteArray?
    ): CreatePublicKeyCredentialRequest {
        // clientData is passed through as given, including null.
        return runCatching { localSource.createRequest(requestJson, clientData) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    /**
     * Authentication-side remote steps (this one, beginSignIn, signInWithPasskey,
     * authenticatePasskey) all share PASSKEY_AUTHENTICATION_FAILED.
     */
    override suspend fun beginAuthentication(
        clientId: String,
        accessToken: String
    ): AuthenticationRequestJson {
        return runCatching { remoteSource.fetchProfile(clientId, accessToken) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun beginSignIn(
        challenge: String,
        clientId: String?,
        challenge2: Boolean?,
    ): AuthenticationRequestJson {
        return runCatching { remoteSource.fetchUser(challenge, clientId,challenge2) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun signInWithPasskey(
        accessToken: String,
        requestBody: RequestBody
    ): VerifyCredentialResult {
        return runCatching { remoteSource.postRefresh(accessToken, requestBody) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun authenticatePasskey(
        clientId: String,
        accessToken: String,
        requestBody: RequestBody
    ): VerifyCredentialResult {
        return runCatching { remoteSource.postTokenAndUser(clientId, accessToken, requestBody) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun getPasskeyInfo(): RegistrationRequestJson {
        return runCatching { remoteSource.fetchDeviceInfo() }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override suspend fun completeRegistration(
        clientId: String,
        accessToken: String,
        state: String
    ): RegistrationRequestJson {
        return runCatching { remoteSource.fetchAccountInfo(clientId, accessToken, state) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override suspend fun createPasskey(
        clientId: String,
        accessToken: String,
        requestBody: RequestBody
    ): EnrollPasskeyResult {
        return runCatching { remoteSource.postToken(clientId, accessToken, requestBody) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    /**
     * Failures are swallowed and the caller is not told whether the setting was applied.
     */
    override fun setEnabled(enabled: Boolean) {
        runCatching { localSource.setEnabled(enabled) }
    }
}
