/*
 * Answers prompts that web content sends to the banner module, dispatching on the method name to a
 * BannerListener. A config request is answered with the listener's string, a dismissal is
 * forwarded to the listener, and any other name is cancelled.
 */
package app.bridge

import android.webkit.JsPromptResult
import logging.AppLog
import app.util.ThrowableFormatter
import org.json.JSONException
import org.json.JSONObject
import webbridge.InteractionModule

class BannerModule(
    private val listener: BannerListener,
) : InteractionModule {

    companion object {
        const val MODULE_NAME = "bannerModule"
    }

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    interface BannerListener {
        fun getBannerConfig(): String
        fun onDismiss()
    }

    override fun handlePrompt(
        methodName: String,
        json: JSONObject?,
        defaultValue: String?,
        promptResult: JsPromptResult
    ) {
        try {
            when (methodName) {
                "getBannerConfig" -> {
                    val config = listener.getBannerConfig()
                    // confirm hands the listener's string back to the page as the prompt's value,
                    // passed through unchanged with no parsing here.
                    promptResult.confirm(config)
                }
                "onDismiss" -> {
                    listener.onDismiss()
                    // A dismissal returns nothing to the page, so the prompt is cancelled only
                    // after the listener has run.
                    promptResult.cancel()
                }
                else -> promptResult.cancel()
            }
        } catch (e: JSONException) {
            promptResult.cancel()
            AppLog.d(ThrowableFormatter.format(e))
        }
    }
}
