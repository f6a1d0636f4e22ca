/*
 * Serves baseModule prompt calls by asking the injected ModuleListener for the network status or
 * the ad ID and returning the value through the prompt result.
 */
package webbridge

import android.webkit.JsPromptResult

import org.json.JSONObject

class BaseInteractionModule(
    private val moduleListener: ModuleListener
) : InteractionModule {

    override fun getModuleName() = "baseModule"

    override fun handlePrompt(methodName: String, params: JSONObject?, callbackPath: String?, promptResult: JsPromptResult) {
        when (methodName) {
            "getNetworkStatus" -> promptResult.confirm(moduleListener.getNetworkStatus().toString())
            "getADID" -> promptResult.confirm(moduleListener.getAdId())
            else -> promptResult.cancel()
        }
    }

    interface ModuleListener {
        fun getNetworkStatus(): Int
        fun getAdId(): String
    }
}
