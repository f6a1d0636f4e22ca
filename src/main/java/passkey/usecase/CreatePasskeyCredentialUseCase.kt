/*
 * Creates a passkey by passing a Context and a CreatePublicKeyCredentialRequest to
 * PasskeyRepository.createPasskeyCredential, then returns the response unchanged. The request is
 * logged before the call, and the response's data and type are logged after it. The class keeps no
 * state beyond the injected repository, so each call stands alone.
 */
package passkey.usecase

import android.content.Context
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import com.navercorp.nid.nelo.NidNelo
import passkey.repository.PasskeyRepository

/**
 * 패스키 생성 UseCase
 */
internal class CreatePasskeyCredentialUseCase(
    private val repository: PasskeyRepository
) {
    /**
     * 패스키를 생성
     *
     * @param context Android [Context]
     * @param publicKeyCredentialCreationOptions 생성하려는 패스키의 정보
     */
    suspend fun createCredential(
        context: Context,
        publicKeyCredentialCreationOptions: CreatePublicKeyCredentialRequest,
    ): CreatePublicKeyCredentialResponse {
        // The whole request is written into the log through its toString before any repository
        // work, so this entry exists even when creation later throws.
        NidNelo.info(
            Tag.CREATE_PASSKEY,
            """
            invoke()
            createPublicKeyCredentialRequest: $publicKeyCredentialCreationOptions
        """.trimIndent()
        )

        // Nothing here catches or maps an exception from the repository. A failure reaches the
        // caller directly, and the second log is skipped.
        val createPublicKeyCredentialResponse = repository.createPasskeyCredential(
            context,
            publicKeyCredentialCreationOptions
        )

        val data = createPublicKeyCredentialResponse.data
        val type = createPublicKeyCredentialResponse.type

        NidNelo.info(
            Tag.CREATE_PASSKEY,
            """
            invoke()
            createPublicKeyCredentialResponse.data : $data
            createPublicKeyCredentialResponse.type : $type
        """.trimIndent()
        )

        return createPublicKeyCredentialResponse
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val CREATE_PASSKEY = "CreatePasskeyCredential"
        }
    }
}
