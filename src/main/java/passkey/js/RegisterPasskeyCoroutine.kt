/*
 * Runs passkey registration in order: fetch the registration request JSON with the token, map it
 * to a create request, and create the credential with the context. It then enrolls using the
 * token, the same request JSON and the credential result. Only a successful enrollment updates
 * passkeyStore.
 */
package passkey.js

import android.content.Context
import com.navercorp.nid.nelo.NidNelo
import org.json.JSONObject

internal suspend fun registerPasskeyCoroutine(
    tokenHelp: String,
    context: Context,
    callbackFunc: String?,
    callback: ((String) -> Unit)?
) {
    val registrationRequestJson = PasskeyJs.enrollRepository.fetchRegistrationRequestFromWeb(tokenHelp)
    val createPublicKeyCredentialRequest = PasskeyJs.createRequestMapper.toCredentialRequest(registrationRequestJson)
    val credentialResult = PasskeyJs.credentialCreator.createCredential(context, createPublicKeyCredentialRequest)
    val enrollPasskeyResult = PasskeyJs.enrollVerifier.enrollFromWeb(tokenHelp, registrationRequestJson, credentialResult)
    if (enrollPasskeyResult.isSuccess) {
        PasskeyJs.passkeyStore.updateSucceed(true)
    }
    NidNelo.info(PasskeyJs.TAG, ("" +
            "\n                registerPasskeyCredential()" +
            "\n                enrollPasskeyResult: $enrollPasskeyResult" +
            "\n            ").trimIndent())
    val jsonObject: JSONObject = JSONObject().apply {
        put("resultCode", enrollPasskeyResult.resultCode)
    }
    // The resultCode is sent whether enrollment succeeded or not. A null callbackFunc becomes the
    // text "null" in the script.
    val jsResult = "javascript:$callbackFunc($jsonObject);"
    callback?.invoke(jsResult)
}
