/*
 * Builds the CreatePublicKeyCredentialRequest used to register a passkey by passing the request
 * options string of a RegistrationRequestJson to PasskeyRepository. The whole input is logged
 * first through its string form, then each property of the built request, and the request is
 * returned as built.
 */
package passkey.usecase

import androidx.credentials.CreatePublicKeyCredentialRequest
import com.navercorp.nid.nelo.NidNelo
import nid.passkey.RegistrationRequestJson
import passkey.repository.PasskeyRepository

class GetPublicKeyCredentialRequestUseCase(
    private val repository: PasskeyRepository,
) {
    fun toCredentialRequest(
        registrationRequestJson: RegistrationRequestJson,
    ): CreatePublicKeyCredentialRequest {
        NidNelo.info(
            tag = TAG,
            message = """
            invoke()
            registrationRequestJson: $registrationRequestJson
        """.trimIndent()
        )

        // The repository sees only getRequestOptionsString(), not the RegistrationRequestJson
        // itself, so other fields of the input have no effect on the created request.
        val getCredentialRequest = repository.getCredentialRequest(registrationRequestJson.getRequestOptionsString())

        // The log labels say createPublicKeyCredentialRequest while the local is named
        // getCredentialRequest. Both refer to the same object returned by the repository.
        NidNelo.info(
            tag= TAG,
            message = """
            invoke()
            createPublicKeyCredentialRequest.requestJson : ${getCredentialRequest.requestJson}
            createPublicKeyCredentialRequest.clientDataHash : ${getCredentialRequest.clientDataHash}
            createPublicKeyCredentialRequest.credentialData : ${getCredentialRequest.credentialData}
            createPublicKeyCredentialRequest.origin : ${getCredentialRequest.origin}
            createPublicKeyCredentialRequest.type : ${getCredentialRequest.type}
            createPublicKeyCredentialRequest.candidateQueryData : ${getCredentialRequest.candidateQueryData}
            createPublicKeyCredentialRequest.displayInfo : ${getCredentialRequest.displayInfo}
            createPublicKeyCredentialRequest.isAutoSelectAllowed : ${getCredentialRequest.isAutoSelectAllowed}
            createPublicKeyCredentialRequest.isSystemProviderRequired : ${getCredentialRequest.isSystemProviderRequired}
            createPublicKeyCredentialRequest.preferImmediatelyAvailableCredentials : ${getCredentialRequest.preferImmediatelyAvailableCredentials}
        """.trimIndent()
        )

        return getCredentialRequest
    }

    companion object {
        private const val TAG = "GetPublicKeyCredentialRequest"
    }
}
