/*
 * Passes search configuration messages from a web page to a native listener through JavaScript
 * prompts. Both handled methods read strings from the JSON body and cancel the prompt without a
 * reply, and unknown methods are cancelled too.
 */
package webview.modules

import android.webkit.JsPromptResult
import webbridge.InteractionModule
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog

class SearchModule(
    private val moduleListener: SearchListener
) : InteractionModule {

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    override fun handlePrompt(methodName: String, body: JSONObject?, reqKey: String?, promptResult: JsPromptResult) {
        try {
            when (methodName) {
                "onGetSearchConfig" -> {
                    body?.let {
                        // The configuration arrives as one string under the result key and is
                        // handed to the listener without parsing.
                        val result = it.getString("result")
                        moduleListener.onGetSearchConfig(result)
                    }
                    promptResult.cancel()
                }
                "onSearchConfigChange" -> {
                    // Both keys must be present: if dictId or result is missing, getString throws
                    // before the listener is called, so no partial update is delivered.
                    body?.let {
                        val dictId = it.getString("dictId")
                        val result = it.getString("result")
                        moduleListener.onSearchConfigChange(dictId, result)
                    }
                    promptResult.cancel()
                }
                else -> promptResult.cancel()
            }
        } catch (e: JSONException) {
            // A malformed body is reported only in the debug log; the page just sees a cancelled
            // prompt.
            promptResult.cancel()
            AppLog.d(e.stackTraceToString())
        }
    }

    interface SearchListener {
        fun onGetSearchConfig(result: String)

        fun onSearchConfigChange(dictId: String, result: String)
    }

    companion object {
        const val MODULE_NAME = "searchModule"
    }
}
