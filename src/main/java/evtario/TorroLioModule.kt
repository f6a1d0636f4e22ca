/*
 * Routes JavaScript prompt calls from a web page to the typed methods of a listener, choosing the
 * branch by methodName and reading its arguments from the params JSON. Each branch pulls the
 * required keys, builds any value object, and then makes exactly one listener call. Both the
 * normal path and a JSONException end by cancelling the prompt, so the page gets no value back.
 */
package evtario

import android.webkit.JsPromptResult
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog
import recent.TorroLioSignature
import webbridge.InteractionModule

class TorroLioModule(private val moduleListener: TorroLioCallbacks) : InteractionModule {

    override fun getModuleName(): String = MODULE_NAME

    /**
     * An unknown methodName, or a null params with a known name, makes no listener call and only
     * cancels the prompt.
     */
    override fun handlePrompt(methodName: String, params: JSONObject?, message: String?, promptResult: JsPromptResult) {
        try {
            when (methodName) {
                "onWordbookAgreementClosed" -> params?.let {
                    // getBoolean and getString throw JSONException when a key is missing or cannot
                    // be coerced. That jumps to the catch block before any listener call.
                    val isAgree = it.getBoolean("isAgree")
                    moduleListener.onWordbookAgreementChanged(isAgree)
                }
                "onGetTorroLioConfig" -> params?.let {
                    val result = it.getString("result")
                    moduleListener.onTorroLioConfigLoaded(result)
                }
                "onGetTorroLioSignature" -> params?.let {
                    val dictId = it.getString("dictId")
                    val result = it.getJSONObject("result")
                    // The optInt and optLong calls give 0 for absent fields. For example, a result
                    // of {"count":3} yields a signature of (3, 0, 0) rather than an error.
                    val signature = TorroLioSignature(
                        result.optInt("count"),
                        result.optLong("maxSortMark"),
                        result.optInt("statusSum")
                    )
                    moduleListener.onTorroLioSignatureLoaded(dictId, signature)
                }
                "onGetAllWords" -> params?.let {
                    val result = it.getString("result")
                    val dictId = it.getString("dictId")
                    moduleListener.onAllWordsLoaded(dictId, result)
                }
                "onChangeFavoriteWord" -> params?.let {
                    val entryId = it.getString("entryId")
                    val dictId = it.getString("dictId")
                    moduleListener.onFavoriteWordChanged(dictId, entryId)
                }
                "onTorroLioConfigChange" -> params?.let {
                    val dictId = it.getString("dictId")
                    val result = it.getString("result")
                    moduleListener.onTorroLioConfigChanged(dictId, result)
                }
                "onAddTorroLio" -> params?.let {
                    val dictId = it.getString("dictId")
                    val word = it.getString("word")
                    moduleListener.onTorroLioAdded(dictId, word)
                }
                "onDeleteTorroLio" -> params?.let {
                    val entryId = it.getString("entryId")
                    val dictId = it.getString("dictId")
                    moduleListener.onTorroLioDeleted(dictId, entryId)
                }
            }
            // The cancel runs only after the listener call has returned.
            promptResult.cancel()
        } catch (e: JSONException) {
            // A JSON error still completes the prompt, so the page is not left waiting, and then
            // the stack trace is logged at debug level.
            promptResult.cancel()
            AppLog.instance.d(e.stackTraceToString())
        }
    }

    interface TorroLioCallbacks {
        fun onTorroLioConfigLoaded(result: String)
        fun onTorroLioSignatureLoaded(dictId: String, signature: TorroLioSignature)
        fun onAllWordsLoaded(dictId: String, result: String)
        fun onFavoriteWordChanged(dictId: String, entryId: String)
        fun onWordbookAgreementChanged(isAgree: Boolean)
        fun onTorroLioConfigChanged(dictId: String, result: String)
        fun onTorroLioAdded(dictId: String, word: String)
        fun onTorroLioDeleted(dictId: String, entryId: String)
    }

    companion object {
        private const val MODULE_NAME = "torroLioModule"
    }
}
