/*
 * Runs passkey authentication: fetch the authentication request JSON with the token, map it to a
 * credential option, get the credential with the context, then verify with the token, the request
 * JSON and the credential response. Only a successful verification updates passkeyStore. Nothing
 * is returned to the page, and the result is only logged.
 */
package passkey.js

import android.content.Context
import com.navercorp.nid.nelo.NidNelo

internal suspend fun requestPasskeyCoroutine(
    tokenHelp: String,
    context: Context
) {
    val authRequestJson = PasskeyJs.authRepository.fetchAuthenticationRequestFromWeb(tokenHelp)
    val getPublicKeyCredentialOption = PasskeyJs.getRequestMapper.toCredentialOption(authRequestJson)
    val credentialResult = PasskeyJs.credentialGetter.getPasskeyCredential(context, getPublicKeyCredentialOption)
    // The second and third parameters keep their default values.
    val verifyCredentialResult = PasskeyJs.verifyUseCase.verifyFromWeb(
        tokenHelp,
        authenticationRequestJson = authRequestJson,
        credentialResponse = credentialResult
    )
    if (verifyCredentialResult.isSuccessful()) {
        PasskeyJs.passkeyStore.updateSucceed(true)
    }
    NidNelo.info(PasskeyJs.TAG, ("" +
            "\n                requestPasskeyCredential()" +
            "\n                verifyCredentialResult: $verifyCredentialResult" +
            "\n            ").trimIndent())
}
