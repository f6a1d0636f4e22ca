/*
 * Routes JSON interaction requests from web prompts to modules registered by moduleName. Callers
 * register the modules, parse the prompt text with parseMessage, then pass the object to
 * postInteraction. That method looks up the module and calls it on one background thread, and it
 * cancels the prompt when nothing can answer.
 */
package webbridge

import android.webkit.JsPromptResult

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class InteractionDispatcher {
    private val modules = HashMap<String, InteractionModule>()
    /**
     * A single worker handles requests one at a time, in the order they were posted.
     */
    private val interactionExecutor: Executor = Executors.newSingleThreadExecutor()

    fun postInteraction(interactionObj: JSONObject, promptResult: JsPromptResult) {
        interactionExecutor.execute {
            try {
                val moduleName = interactionObj.getString("moduleName")
                val methodName = interactionObj.getString("methodName")
                val params = interactionObj.optJSONObject("params")
                val callbackPath = interactionObj.optString("callback")

                modules[moduleName]?.handlePrompt(methodName, params, callbackPath, promptResult)
                    ?: run {
                        Timber.w("Unknown web→native module: $moduleName.$methodName")
                        promptResult.cancel()
                    }
            } catch (e: Exception) {
                Timber.e(e, "Web→native dispatch failed: $interactionObj")
                promptResult.cancel()
            }
        }
    }

    fun parseMessage(message: String): JSONObject? {
       return try {
            JSONObject(message)
        } catch (e: JSONException) {
            Timber.e(e, "Failed to parse web→native message: $message")
            null
        }
    }

    fun registerModule(interactionModule: InteractionModule) {
        // Registering a second module under the same name replaces the first.
        modules[interactionModule.getModuleName()] = interactionModule
    }
}
