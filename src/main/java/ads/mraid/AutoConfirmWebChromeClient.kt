package ads.mraid

import android.graphics.Bitmap
import android.graphics.Color
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Confirms every JavaScript dialog right away, so no dialog is shown. */
class AutoConfirmWebChromeClient : WebChromeClient() {
    // A 1x1 transparent poster hides the default video placeholder image.
    override fun getDefaultVideoPoster(): Bitmap? =
        Bitmap.createBitmap(intArrayOf(Color.TRANSPARENT), 1, 1, Bitmap.Config.ARGB_8888)

    /**
     * Returning true marks the dialog as handled; confirming releases the page script, which waits
     * until the result is resolved.
     */
    override fun onJsAlert(webView: WebView?, url: String?, s: String?, result: JsResult): Boolean {
        result.confirm()
        return true
    }

    override fun onJsConfirm(webView: WebView?, url: String?, s: String?, result: JsResult?): Boolean {
        // The result can be null here, so confirming is skipped, but true still keeps any dialog
        // from showing.
        result?.confirm()
        return true
    }

    override fun onJsPrompt(webView: WebView?, url: String?, s: String?, s1: String?, result: JsPromptResult): Boolean {
        result.confirm()
        return true
    }
}
