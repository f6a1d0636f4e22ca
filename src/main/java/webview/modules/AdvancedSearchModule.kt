/*
 * Bridges JavaScript prompt calls from a web page to a native listener for search and close
 * actions. handlePrompt dispatches on the method name and cancels the prompt on every path, so the
 * page never gets a value back.
 */
package webview.modules

import android.webkit.JsPromptResult
import webbridge.InteractionModule
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog

class AdvancedSearchModule(
    private val moduleListener: AdvancedSearchListener
) : InteractionModule {

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    override fun handlePrompt(methodName: String, body: JSONObject?, reqKey: String?, promptResult: JsPromptResult) {
        try {
            when (methodName) {
                "onSearch" -> {
                    // A null body skips the listener but still cancels the prompt; a body without
                    // searchQuery throws JSONException, which is handled below.
                    body?.let {
                        val searchQuery = it.getString("searchQuery")
                        moduleListener.onSearch(searchQuery)
                    }
                    promptResult.cancel()
                }
                "onClose" -> {
                    moduleListener.onClose()
                    promptResult.cancel()
                }
                else -> promptResult.cancel()
            }
        } catch (e: JSONException) {
            // Cancelling here as well keeps the page's prompt call from waiting without an answer.
            promptResult.cancel()
            AppLog.d(e.stackTraceToString())
        }
    }

    interface AdvancedSearchListener {
        fun onSearch(searchQuery: String)
        fun onClose()
    }

    companion object {
        const val MODULE_NAME = "advancedSearchModule"
    }
}
