/*
 * Puts one passkey repository in front of two sources: a device-side credential provider that
 * builds and runs create and get requests, and a remote API that returns challenges, options and
 * verification results. Each method forwards to a single source inside runCatching and turns
 * failures into a PasskeyException. Creation-side calls report PASSKEY_CREATION_FAILED and
 * authentication-side calls report PASSKEY_AUTHENTICATION_FAILED. The eligibility lookup and the
 * two flag methods fall back quietly instead of throwing. The class keeps no state beyond the two
 * sources, so it imposes no call order of its own.
 */
package credentials

import android.content.Context
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCancellationException
import credentials.provider.CredentialProvider
import credentials.provider.NidAuthApi
import okhttp3.RequestBody
import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.PasskeyEligibility
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException
import passkey.repository.PasskeyRepository
import kotlin.coroutines.cancellation.CancellationException

class CredentialRepositoryImpl(
    delegate: CredentialProvider,
    nidRepository: NidAuthApi,
) : PasskeyRepository {
    /**
     * Device-side source, used for the support check, request building, credential create/get and
     * the enable flag.
     */
    val localSource = delegate
    /**
     * Server-side source, used by the suspend network methods.
     */
    val remoteSource = nidRepository

    /**
     * Returns false instead of throwing if reading isSupported fails, so callers treat an error as
     * unsupported.
     */
    override fun getSucceed(): Boolean = runCatching {
        localSource.isSupported
    }.getOrElse { false }

    override suspend fun enrollPasskeyCredential(locale: String, body: RequestBody): EnrollPasskeyResult {
        return runCatching { remoteSource.requestChallenge(locale, body) }
            .getOrElse {
                // runCatching also catches coroutine cancellation. Rethrowing it keeps a cancelled
                // caller cancelled instead of reporting a creation failure.
                if (it is CancellationException) throw it
                throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
            }
    }

    /**
     * Builds the create request locally from the server's JSON. Any parse or build error becomes
     * PASSKEY_CREATION_FAILED.
     */
    override fun getCredentialRequest(requestJson: String): CreatePublicKeyCredentialRequest {
        return runCatching { localSource.createCredentialOption(requestJson) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override suspend fun fetchEligibility(task: String): PasskeyEligibility {
        return runCatching { remoteSource.fetchSession(task) }
            .getOrElse {
                if (it is CancellationException) throw it
                // Any other failure yields an ineligible result, so callers see "not eligible"
                // rather than an exception.
                PasskeyEligibility(false)
            }
    }

    override suspend fun createPasskeyCredential(context: Context, request: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse {
        // The !! turns a null response into a NullPointerException, which the handler below
        // reports as PASSKEY_CREATION_FAILED.
        return runCatching { localSource.createCredential(context, request)!! }
            .getOrElse {
                // User-cancelled creation is reported separately from other failures
                when(it) {
                    is CreateCredentialCancellationException -> throw PasskeyException.create(PasskeyErrorCode.CANCELLATION)
                    else -> throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
                }
            }
    }

    override suspend fun getPasskeyCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        // A null response fails through !! into PASSKEY_AUTHENTICATION_FAILED. Coroutine
        // cancellation is checked first so it propagates, and only a user cancel maps to
        // CANCELLATION.
        return runCatching { localSource.getCredential(context, request)!! }
            .getOrElse {
                // User-cancelled retrieval is reported separately from other failures
                when(it) {
                    is CancellationException -> throw it
                    is GetCredentialCancellationException -> throw PasskeyException.create(PasskeyErrorCode.CANCELLATION)
                    else -> throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED)
                }
            }
    }

    override fun getCredentialOption(
        requestJson: String,
        clientData: ByteArray?
    ): GetPublicKeyCredentialOption {
        // clientData may be null and is forwarded as given. Build errors map to
        // PASSKEY_AUTHENTICATION_FAILED.
        return runCatching { localSource.createRequest(requestJson, clientData) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun requestAuthenticationOptions(
        command: String,
        sessionKey: String
    ): AuthenticationRequestJson {
        // Fetches sign-in options for a session. Every failure, whatever its type, surfaces as
        // PASSKEY_AUTHENTICATION_FAILED.
        return runCatching { remoteSource.fetchProfile(command, sessionKey) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun fetchAuthenticationRequestJson(
        consentItemCode: String,
        localId: String?,
        loadConsent: Boolean?,
    ): AuthenticationRequestJson {
        // localId and loadConsent are nullable and passed through as given.
        return runCatching { remoteSource.fetchUser(consentItemCode, localId,loadConsent) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun requestSdkVerification(
        serviceType: String,
        body: RequestBody
    ): VerifyCredentialResult {
        // Server verification failures, including network errors, all collapse into
        // PASSKEY_AUTHENTICATION_FAILED.
        return runCatching { remoteSource.postRefresh(serviceType, body) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun postAuthenticationResult(
        command: String,
        sessionKey: String,
        body: RequestBody
    ): VerifyCredentialResult {
        // Sends the signed assertion body for the session. Errors map to the authentication
        // failure code.
        return runCatching { remoteSource.postTokenAndUser(command, sessionKey, body) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED) }
    }

    override suspend fun fetchRegistrationRequestJson(): RegistrationRequestJson {
        // Registration options come from the server. Any failure is reported as a creation
        // failure.
        return runCatching { remoteSource.fetchDeviceInfo() }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override suspend fun requestRegistrationOptions(
        command: String,
        sessionKey: String,
        localId: String
    ): RegistrationRequestJson {
        // Session-scoped variant of the registration options fetch, with the same error mapping.
        return runCatching { remoteSource.fetchAccountInfo(command, sessionKey, localId) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override suspend fun postEnrollment(
        command: String,
        sessionKey: String,
        body: RequestBody
    ): EnrollPasskeyResult {
        // Posts the created credential for enrollment. Failures become PASSKEY_CREATION_FAILED.
        return runCatching { remoteSource.postToken(command, sessionKey, body) }
            .getOrElse { throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED) }
    }

    override fun setSucceed(isSucceed: Boolean) {
        // Errors from setEnabled are discarded, so the caller gets no signal when the flag was not
        // applied.
        runCatching { localSource.setEnabled(isSucceed) }
    }
}
