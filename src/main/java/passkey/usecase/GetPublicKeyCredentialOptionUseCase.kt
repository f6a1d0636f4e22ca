/*
 * Turns an authentication request payload into a GetPublicKeyCredentialOption for the Credential
 * Manager sign-in flow by handing its request JSON to PasskeyRepository. The input is logged
 * through NidNelo before the repository call and the resulting option after it, both under one
 * tag, so a log trace shows what went in and which option came back. The option is returned
 * unchanged.
 */
package passkey.usecase

import androidx.credentials.GetPublicKeyCredentialOption
import com.navercorp.nid.nelo.NidNelo
import nid.passkey.AuthenticationRequestJson
import passkey.repository.PasskeyRepository

internal class GetPublicKeyCredentialOptionUseCase(
    private val repository: PasskeyRepository,
) {
    fun toCredentialOption(
        authenticationRequestJson: AuthenticationRequestJson,
    ): GetPublicKeyCredentialOption {
        NidNelo.info(
            tag = TAG,
            message = """
            invoke()
            authenticationRequestJson.success: ${authenticationRequestJson.isSuccess}
            authenticationRequestJson.requestId: ${authenticationRequestJson.requestId}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.requestJson}
        """.trimIndent()
        )

        // Only requestJson is passed on. isSuccess and requestId are logged but not checked, so a
        // request marked as failed still reaches the repository. The second argument is always
        // null here.
        val publicKeyCredentialOption = repository.getCredentialOption(authenticationRequestJson.requestJson, null)

        NidNelo.info(
            tag = TAG,
            message = """
            invoke()
            publicKeyCredentialOption.type: ${publicKeyCredentialOption.type}
            publicKeyCredentialOption.requestData: ${publicKeyCredentialOption.requestData}
            publicKeyCredentialOption.candidateQueryData: ${publicKeyCredentialOption.candidateQueryData}
            publicKeyCredentialOption.isSystemProviderRequired: ${publicKeyCredentialOption.isSystemProviderRequired}
            publicKeyCredentialOption.isAutoSelectAllowed: ${publicKeyCredentialOption.isAutoSelectAllowed}
            publicKeyCredentialOption.allowedProviders: ${publicKeyCredentialOption.allowedProviders}
            publicKeyCredentialOption.typePriorityHint: ${publicKeyCredentialOption.typePriorityHint}
        """.trimIndent()
        )

        return publicKeyCredentialOption
    }
    companion object {
        private const val TAG = "GetPublicKeyCredentialOptions"
    }
}
