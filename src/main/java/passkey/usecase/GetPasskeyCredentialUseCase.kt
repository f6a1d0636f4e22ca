/*
 * Runs a passkey assertion. A single GetPublicKeyCredentialOption is wrapped in a
 * GetCredentialRequest and passed, with a Context, to repository.getPasskeyCredential. The
 * option's fields are logged before the call, and only the credential type is logged after it,
 * with the credential data masked. The response is returned as received, so reading the assertion
 * out of it is left to the caller.
 */
package passkey.usecase

import android.content.Context
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import com.navercorp.nid.nelo.NidNelo
import passkey.repository.PasskeyRepository

/**
 * 패스키 인증 UseCase
 */
internal class GetPasskeyCredentialUseCase(
    private val repository: PasskeyRepository
) {
    /**
     * 패스키 인증(Assertion) 실행
     */
    suspend fun getPasskeyCredential(
        context: Context,
        credentialOptions: GetPublicKeyCredentialOption
    ): GetCredentialResponse {
        // requestData and candidateQueryData are Bundles, so the log shows them in the form
        // Bundle's toString gives.
        NidNelo.info(
            Tag.GET_PASSKEY,
            """
            invoke()
            credentialOptions.type: ${credentialOptions.type}
            credentialOptions.requestData: ${credentialOptions.requestData}
            credentialOptions.candidateQueryData: ${credentialOptions.candidateQueryData}
            credentialOptions.isSystemProviderRequired: ${credentialOptions.isSystemProviderRequired}
            credentialOptions.isAutoSelectAllowed: ${credentialOptions.isAutoSelectAllowed}
            credentialOptions.allowedProviders: ${credentialOptions.allowedProviders}
            credentialOptions.typePriorityHint: ${credentialOptions.typePriorityHint}
        """.trimIndent()
        )

        // The request holds exactly one option, so only a public-key credential is asked for, and
        // no other credential type is offered with it.
        val getCredentialResponse = repository.getPasskeyCredential(
            context = context,
            request = GetCredentialRequest(listOf(credentialOptions))
        )

        // Reading credential.type here requires a non-failing response; a
        // failure thrown above skips this log.
        NidNelo.info(
            Tag.GET_PASSKEY,
            """
            invoke()
            credentialResponse.credential.type: ${getCredentialResponse.credential.type}
            credentialResponse.credential.data: ***
            """.trimIndent()
        )

        // Any exception from the repository reaches the caller unchanged, since nothing here
        // catches it.
        return getCredentialResponse
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val GET_PASSKEY = "GetPasskeyCredential"
        }
    }
}
