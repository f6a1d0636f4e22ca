package app.ads.core

import android.content.Context
import android.webkit.WebSettings

/** The device's user agent: the WebView's default one, or the VM's when no WebView is available. */
object ContextInfo {
    @JvmStatic
    fun getUserAgent(context: Context): String =
        runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull()
            ?: System.getProperty("http.agent").orEmpty()
}
