/*
 * Sends the credential returned by Credential Manager to the server for verification, by one of
 * two paths. verifyFromSdk and verifyFromWeb both take the requestId from the
 * AuthenticationRequestJson and parse the PublicKeyCredential's authenticationResponseJson. Each
 * packs these, with username and inputId, into a JSON request body. The SDK path adds the service
 * type and calls requestSdkVerification, while the web path posts under the
 * sendAuthenticationResult name with a caller-supplied session key. Each path then turns certain
 * results into a PasskeyException instead of returning them.
 */
package passkey.usecase

import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.nelo.NidNelo
import nid.passkey.AuthenticationRequestJson
import nid.passkey.VerifyCredentialResult
import nid.passkey.PasskeyStatus
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException
import org.json.JSONObject
import passkey.repository.PasskeyRepository

class VerifyCredentialUseCase(
    private val repository: PasskeyRepository,
) {
    suspend fun verifyFromSdk(
        username: String?= null,
        inputId: String? = null,
        authenticationRequestJson: AuthenticationRequestJson,
        credentialResponse: GetCredentialResponse,
    ): VerifyCredentialResult {
        // Credential data is written as ***, so the assertion itself is not logged here.
        NidNelo.info(
            tag = TAG,
            message = """
            fromSdk()
            authenticationRequestJson.success: ${authenticationRequestJson.isSuccess}
            authenticationRequestJson.status: ${authenticationRequestJson.status}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.requestJson}
            credentialResponse.credential.type: ${credentialResponse.credential.type}
            credentialResponse.credential.data: ***
        """.trimIndent()
        )

        val requestId: String = authenticationRequestJson.requestId

        // The authentication response is nested as a JSON object, not as a string, so the server
        // receives it as structured JSON under the credential key.
        val credentialJson = when (val credential = credentialResponse.credential) {
            is PublicKeyCredential -> JSONObject(credential.authenticationResponseJson)

            else -> {
                JSONObject("")
            }
        }

        // With org.json, put with a null value removes the key, so a null username or inputId is
        // left out of the body rather than sent as null.
        val body = JSONObject().apply {
            put("username", username)
            put("inputId", inputId)
            put("requestId", requestId)
            put("credential", credentialJson)
            put("svctype", SERVICE_TYPE)
        }.toRequestBody()

        val verifyCredentialResult = repository.requestSdkVerification(SERVICE_TYPE, body)

        NidNelo.info(
            tag = TAG,
            message = """
            fromSdk()
            verifyCredentialResult: $verifyCredentialResult
        """.trimIndent()
        )
        // A status other than PasskeyStatus.NONE counts as failure even if isSuccessful() would
        // report true. A result is returned only when its status is NONE and it is also
        // successful.
        if (verifyCredentialResult.status != PasskeyStatus.NONE) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED)
        }

        if (!verifyCredentialResult.isSuccessful()) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED)
        }

        return verifyCredentialResult
    }

    suspend fun verifyFromWeb(
        sessionKey: String,
        username: String?= null,
        inputId: String? = null,
        authenticationRequestJson: AuthenticationRequestJson,
        credentialResponse: GetCredentialResponse,
    ): VerifyCredentialResult {
        NidNelo.info(
            tag = TAG,
            message = """
            fromWeb()
            sessionKey : ***
            authenticationRequestJson.success: ${authenticationRequestJson.isSuccess}
            authenticationRequestJson.status: ${authenticationRequestJson.status}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.requestJson}
            credentialResponse.credential.type: ${credentialResponse.credential.type}
            credentialResponse.credential.data: ***
        """.trimIndent()
        )

        val requestId: String = authenticationRequestJson.requestId

        val credentialJson = when (val credential = credentialResponse.credential) {
            is PublicKeyCredential -> JSONObject(credential.authenticationResponseJson)

            else -> {
                JSONObject("")
            }
        }

        val body = JSONObject().apply {
            put("username", username)
            put("inputId", inputId)
            put("requestId", requestId)
            put("credential", credentialJson)
        }.toRequestBody()
        // No svctype is added to this body. The request is addressed only by the
        // sendAuthenticationResult name and sessionKey.
        val response = repository.postAuthenticationResult(
            "sendAuthenticationResult",
            sessionKey,
            body,
        )

        NidNelo.info(
            tag = TAG,
            message = """
            fromWeb()
            response : $response
        """.trimIndent()
        )
        // Unlike the SDK path, only the case reported by isResultCodeMinusNine() raises an
        // exception, as PASSKEY_SESSION_EXPIRED. Any other response, including other failures, is
        // returned for the caller to inspect.
        if (response.isResultCodeMinusNine()) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_SESSION_EXPIRED)
        }

        return response
    }

    companion object {
        private const val TAG = "VerifyCredential"
        private const val SERVICE_TYPE = "131072"
    }
}
