package webbridge

import android.webkit.JsPromptResult
import org.json.JSONObject

/**
 * A JavaScript bridge module: the page calls [handlePrompt] with a method name, a JSON body and
 * the key of the callback to answer; the module answers through [promptResult].
 */
interface InteractionModule {
    fun getModuleName(): String

    fun handlePrompt(methodName: String, body: JSONObject?, reqKey: String?, promptResult: JsPromptResult)
}
