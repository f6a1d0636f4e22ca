/*
 * Each server step comes in two forms that return the same type (RegistrationRequestJson,
 * EnrollPasskeyResult, AuthenticationRequestJson, VerifyCredentialResult): an SDK form with plain
 * arguments, and a web form whose first arguments are the page's command and session key. The
 * credential manager calls take requests built from a JSON string by getCredentialRequest or
 * getCredentialOption. The enroll and verify calls take their input already encoded as a
 * RequestBody.
 */
package passkey.repository

import android.content.Context
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.PasskeyEligibility
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult
import okhttp3.RequestBody

/**
 * The passkey steps the use cases run: the device's credential manager (create and get), the
 * server's registration and authentication calls (from the SDK and, under a page's session key,
 * from the web) and the stored success flag. CredentialRepositoryImpl implements it.
 */
interface PasskeyRepository {
    fun getSucceed(): Boolean

    fun setSucceed(isSucceed: Boolean)

    fun getCredentialRequest(requestJson: String): CreatePublicKeyCredentialRequest

    fun getCredentialOption(requestJson: String, clientDataHash: ByteArray?): GetPublicKeyCredentialOption

    suspend fun createPasskeyCredential(context: Context, request: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse

    suspend fun getPasskeyCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    /**
     * task names the flow the suggestion is for, such as "join" or "login", the values NidApi's
     * eligibility call uses.
     */
    suspend fun fetchEligibility(task: String): PasskeyEligibility

    suspend fun fetchRegistrationRequestJson(): RegistrationRequestJson

    /**
     * localId is the signed-in ID that the web request sends together with the command and session
     * key.
     */
    suspend fun requestRegistrationOptions(command: String, sessionKey: String, localId: String): RegistrationRequestJson

    suspend fun enrollPasskeyCredential(locale: String, body: RequestBody): EnrollPasskeyResult

    suspend fun postEnrollment(command: String, sessionKey: String, body: RequestBody): EnrollPasskeyResult

    suspend fun fetchAuthenticationRequestJson(consentItemCode: String, localId: String?, loadConsent: Boolean?): AuthenticationRequestJson

    suspend fun requestAuthenticationOptions(command: String, sessionKey: String): AuthenticationRequestJson

    suspend fun requestSdkVerification(serviceType: String, body: RequestBody): VerifyCredentialResult

    suspend fun postAuthenticationResult(command: String, sessionKey: String, body: RequestBody): VerifyCredentialResult
}
