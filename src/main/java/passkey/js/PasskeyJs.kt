package passkey.js

import android.content.Context
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.NidJSONObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import passkey.repository.PasskeyRepository
import passkey.usecase.CreatePasskeyCredentialUseCase
import passkey.usecase.EnrollPasskeyCredentialUseCase
import passkey.usecase.FetchAuthenticationRequestJsonUseCase
import passkey.usecase.FetchRegistrationRequestJsonUseCase
import passkey.usecase.GetPasskeyCredentialUseCase
import passkey.usecase.GetPublicKeyCredentialOptionUseCase
import passkey.usecase.GetPublicKeyCredentialRequestUseCase
import passkey.usecase.PasskeySuccessRecordUseCase
import passkey.usecase.VerifyCredentialUseCase

object PasskeyJs {

    const val TAG: String = "PasskeyJs"

    private val repositoryLazy: Lazy<PasskeyRepository> = lazy(PasskeyRepositoryProvider)

    val enrollRepository: FetchRegistrationRequestJsonUseCase = FetchRegistrationRequestJsonUseCase(repositoryLazy.value)

    val createRequestMapper: GetPublicKeyCredentialRequestUseCase = GetPublicKeyCredentialRequestUseCase(repositoryLazy.value)

    val credentialCreator: CreatePasskeyCredentialUseCase = CreatePasskeyCredentialUseCase(repositoryLazy.value)

    val enrollVerifier: EnrollPasskeyCredentialUseCase = EnrollPasskeyCredentialUseCase(repositoryLazy.value)

    val authRepository: FetchAuthenticationRequestJsonUseCase = FetchAuthenticationRequestJsonUseCase(repositoryLazy.value)

    val getRequestMapper: GetPublicKeyCredentialOptionUseCase = GetPublicKeyCredentialOptionUseCase(repositoryLazy.value)

    val credentialGetter: GetPasskeyCredentialUseCase = GetPasskeyCredentialUseCase(repositoryLazy.value)

    val verifyUseCase: VerifyCredentialUseCase = VerifyCredentialUseCase(repositoryLazy.value)

    val passkeyStore: PasskeySuccessRecordUseCase = PasskeySuccessRecordUseCase(repositoryLazy.value)

    fun registerPasskeyCredential(context: Context, json: String?, callback: (String) -> Unit) {
        NidNelo.info(TAG, ("" +
                "\n            registerPasskeyCredential()" +
                "\n            json: $json" +
                "\n        ").trimIndent())
        val nidJsonObject: NidJSONObject = NidJSONObject(json)
        val callbackFunc: String? = nidJsonObject.getStringOrNull("callbackFunc")
        val tokenHelp: String? = nidJsonObject.getStringOrNull("token_help")

        if (callbackFunc.isNullOrEmpty() || tokenHelp.isNullOrEmpty()) return
        val coroutineExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*>
                get() = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                NidNelo.error(TAG, "registerPasskeyCredential()", exception)
                val errorJson: JSONObject = JSONObject().apply {
                    put("resultCode", -2)
                }
                val errorResult = "javascript:$callbackFunc($errorJson);"
                callback?.invoke(errorResult)
            }
        }
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            registerPasskeyCoroutine(tokenHelp, context, callbackFunc, callback)
        }
    }

    fun requestPasskeyCredential(context: Context, json: String?) {
        NidNelo.info(TAG, ("" +
                "\n            requestPasskeyCredential()" +
                "\n            json: $json" +
                "\n        ").trimIndent())
        val nidJsonObject: NidJSONObject = NidJSONObject(json)
        val tokenHelp: String? = nidJsonObject.getStringOrNull("token_help")

        if (tokenHelp.isNullOrEmpty()) return
        val coroutineExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*>
                get() = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                NidNelo.error(TAG, "requestPasskeyCredential()", exception)
                passkeyStore.updateSucceed(false)
            }
        }
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            requestPasskeyCoroutine(tokenHelp, context)
        }
    }
}
