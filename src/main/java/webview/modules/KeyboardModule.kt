/*
 * Connects a web page's input field to a native keyboard listener through JavaScript prompts.
 * handlePrompt routes calls by method name. getInputValue is the only call that answers the page,
 * confirming the prompt with the listener's text. Value changes, searches and close are one-way
 * calls that cancel the prompt.
 */
package webview.modules

import android.webkit.JsPromptResult
import webbridge.InteractionModule
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog

class KeyboardModule(
    private val moduleListener: KeyboardListener
) : InteractionModule {

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    override fun handlePrompt(methodName: String, body: JSONObject?, reqKey: String?, promptResult: JsPromptResult) {
        try {
            when (methodName) {
                "onInputValueChange" -> {
                    // With a null body no listener call happens; a body without a value key throws
                    // JSONException before the listener runs.
                    body?.let {
                        val value = it.getString("value")
                        moduleListener.onInputValueChange(value)
                    }
                    promptResult.cancel()
                }
                "getInputValue" -> {
                    // The returned string becomes the result of the prompt call in the page's
                    // JavaScript.
                    promptResult.confirm(moduleListener.getInputValue())
                }
                "onSearch" -> {
                    // Reads the same value key as onInputValueChange, and a null body is handled
                    // the same way.
                    body?.let {
                        val value = it.getString("value")
                        moduleListener.onSearch(value)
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
            // The stack trace goes only to the debug log; the page sees a plain cancel.
            promptResult.cancel()
            AppLog.d(e.stackTraceToString())
        }
    }

    interface KeyboardListener {
        fun onInputValueChange(value: String)
        fun getInputValue(): String
        fun onSearch(value: String)
        fun onClose()
    }

    companion object {
        const val MODULE_NAME = "keyboardModule"
    }
}
