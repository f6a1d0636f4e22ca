/*
 * Receives JSON envelopes from web pages and hands one module/action pair's word-list result to a
 * callback. attachTo picks the transport, and both transports pass the raw text to forwardMessage,
 * which parses, filters and normalises it before the callback fires.
 */
package webbridge

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat

/**
 * 웹 → 앱 JSON 브리지.
 *
 * `torroLioModule.onGetAllWords` 액션만 다루고, 받은 `dictId` 와 결과 문자열을
 * [onAllWordsReceived] 로 전달한다.
 */
class DictionaryBridge(
    private val onAllWordsReceived: (dictId: String, result: String) -> Unit,
) {
    /**
     * `WEB_MESSAGE_LISTENER` 를 지원하는 WebView 에서는 [ALLOWED_ORIGINS] 로 발신지를 제한한
     * 웹 메시지 리스너로 [BRIDGE_NAME] 을 등록하고, 메인 프레임에서 온 메시지만 처리한다.
     * 지원하지 않는 구형 WebView 에서는 `JavascriptInterface` 로 폴백한다.
     */
    fun attachTo(webView: WebView) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(
                webView,
                BRIDGE_NAME,
                ALLOWED_ORIGINS,
                object : WebViewCompat.WebMessageListener {
                    override fun onPostMessage(
                        view: WebView,
                        message: WebMessageCompat,
                        sourceOrigin: Uri,
                        isMainFrame: Boolean,
                        replyProxy: JavaScriptReplyProxy,
                    ) {
                        // Subframe messages are dropped silently, and replyProxy is never used, so
                        // the page gets no answer.
                        if (!isMainFrame) return
                        val text = message.data ?: return
                        forwardMessage(text)
                    }
                },
            )
        } else {
            @Suppress("JavascriptInterface")
            webView.addJavascriptInterface(
                object {
                    @JavascriptInterface
                    fun postMessage(envelopeJson: String) = forwardMessage(envelopeJson)
                },
                BRIDGE_NAME,
            )
        }
    }

    /**
     * Expects an envelope like {module, action, payload:{dictId, result}}. Any mismatch or missing
     * piece returns without calling the callback, and only parse failures are logged.
     */
    private fun forwardMessage(envelopeJson: String) {
        val env = try {
            JSONObject(envelopeJson)
        } catch (e: JSONException) {
            // 전체 텍스트는 로그에 남기지 않고 길이만 남긴다.
            Timber.e(e, "naverDictAppBridge parse failed; len=${envelopeJson.length}")
            return
        }
        // A missing module or action key fails this comparison, as does any other action name.
        if (env.optString("module") != MODULE_NAME || env.optString("action") != ACTION_GET_ALL_WORDS) return

        val payload = env.optJSONObject("payload") ?: return
        val dictId = payload.optString("dictId")
        // A missing dictId also reads as empty and stops the message here.
        if (dictId.isEmpty()) return

        // The result always reaches the callback as text. For example, the array ["a","b"] is
        // reserialised to that same JSON text, and the number 3 becomes "3".
        val result = payload.opt("result").let { raw ->
            when (raw) {
                // An absent or JSON-null result is sent as the empty-array text [].
                null, JSONObject.NULL -> "[]"
                is String -> raw
                else -> raw.toString()
            }
        }
        onAllWordsReceived(dictId, result)
    }

    companion object {
        const val BRIDGE_NAME = "naverDictAppBridge"
        const val MODULE_NAME = "torroLioModule"
        const val ACTION_GET_ALL_WORDS = "onGetAllWords"

        @JvmField
        val ALLOWED_ORIGINS = setOf("https://*.dictionary.example")
    }
}
