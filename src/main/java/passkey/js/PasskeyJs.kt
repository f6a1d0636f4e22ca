/*
 * Connects web-page passkey requests to the passkey flows. Each entry point reads a token, and for
 * registration a JavaScript callback name, from a JSON string. If either is missing, it returns.
 * Otherwise it starts a main-thread coroutine that runs the registration or authentication
 * pipeline. All use-case fields share one repository. Errors in a pipeline go to a handler made
 * for that call: registration sends resultCode -2 to the page, and authentication calls
 * updateSucceed(false).
 */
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

    /**
     * Each field below reads .value while the object initializes, so the repository is built once,
     * on first use of PasskeyJs, and shared by all nine use cases.
     */
    private val repositoryLazy: Lazy<PasskeyRepository> = lazy(PasskeyRepositoryProvider)

    /**
     * The fields from here through enrollVerifier are used by registerPasskeyCoroutine, in the
     * order it calls them.
     */
    internal val enrollRepository: FetchRegistrationRequestJsonUseCase = FetchRegistrationRequestJsonUseCase(repositoryLazy.value)

    internal val createRequestMapper: GetPublicKeyCredentialRequestUseCase = GetPublicKeyCredentialRequestUseCase(repositoryLazy.value)

    internal val credentialCreator: CreatePasskeyCredentialUseCase = CreatePasskeyCredentialUseCase(repositoryLazy.value)

    internal val enrollVerifier: EnrollPasskeyCredentialUseCase = EnrollPasskeyCredentialUseCase(repositoryLazy.value)

    /**
     * The fields from authRepository through verifyUseCase serve requestPasskeyCoroutine, and
     * passkeyStore is used by both flows and by the authentication error handler.
     */
    internal val authRepository: FetchAuthenticationRequestJsonUseCase = FetchAuthenticationRequestJsonUseCase(repositoryLazy.value)

    internal val getRequestMapper: GetPublicKeyCredentialOptionUseCase = GetPublicKeyCredentialOptionUseCase(repositoryLazy.value)

    internal val credentialGetter: GetPasskeyCredentialUseCase = GetPasskeyCredentialUseCase(repositoryLazy.value)

    internal val verifyUseCase: VerifyCredentialUseCase = VerifyCredentialUseCase(repositoryLazy.value)

    internal val passkeyStore: PasskeySuccessRecordUseCase = PasskeySuccessRecordUseCase(repositoryLazy.value)

    /**
     * The scriptCallback receives a ready-to-run script string of the form
     * "javascript:<callbackFunc>(<json>);", on success or on failure.
     */
    fun registerPasskeyCredential(hostActivity: Context, json: String?, scriptCallback: (String) -> Unit) {
        NidNelo.info(TAG, ("" +
                "\n            registerPasskeyCredential()" +
                "\n            json: $json" +
                "\n        ").trimIndent())
        val nidJsonObject: NidJSONObject = NidJSONObject(json)
        val callbackFunc: String? = nidJsonObject.getStringOrNull("callbackFunc")
        val tokenHelp: String? = nidJsonObject.getStringOrNull("token_help")

        // If either key is null or empty, the call returns before any coroutine starts and
        // scriptCallback is never invoked, so the page gets no reply.
        if (callbackFunc.isNullOrEmpty() || tokenHelp.isNullOrEmpty()) return
        val coroutineExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*>
                get() = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                NidNelo.error(TAG, "registerPasskeyCredential()", exception)
                val errorJson: JSONObject = JSONObject().apply {
                    put("resultCode", -2)
                }
                // For example, with callbackFunc "onDone" this yields
                // javascript:onDone({"resultCode":-2}); as the string passed to scriptCallback.
                val errorResult = "javascript:$callbackFunc($errorJson);"
                scriptCallback?.invoke(errorResult)
            }
        }
        // A new scope is created for each call and is not tied to any lifecycle. Because launch is
        // the root coroutine, an exception from any pipeline step reaches the handler above.
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            registerPasskeyCoroutine(tokenHelp, hostActivity, callbackFunc, scriptCallback)
        }
    }

    /**
     * Only token_help is needed, since this flow never calls back into the page. Its outcome is
     * visible only through passkeyStore and the logs.
     */
    fun requestPasskeyCredential(hostActivity: Context, json: String?) {
        NidNelo.info(TAG, ("" +
                "\n            requestPasskeyCredential()" +
                "\n            json: $json" +
                "\n        ").trimIndent())
        val nidJsonObject: NidJSONObject = NidJSONObject(json)
        val tokenHelp: String? = nidJsonObject.getStringOrNull("token_help")

        // A missing or empty token returns without logging an error or touching passkeyStore.
        if (tokenHelp.isNullOrEmpty()) return
        val coroutineExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*>
                get() = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                NidNelo.error(TAG, "requestPasskeyCredential()", exception)
                // Any exception thrown in the pipeline records an unsuccessful attempt.
                passkeyStore.updateSucceed(false)
            }
        }
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            requestPasskeyCoroutine(tokenHelp, hostActivity)
        }
    }
}
