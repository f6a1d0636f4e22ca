package com.navercorp.nid.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import webcallback.UrlInterceptor

/**
 * The second web engine's action for a sound captcha URL (the one [SoundCaptchaUrlHandler] matches in
 * the browser, [LoginPluginSoundCaptchaUrlHandler] in [WebViewBaseActivity], whose `ContextInfo` it is),
 * written from the calls that name it: the audio opens in an outside player, as the platform
 * WebView's client does, and the browser stays open.
 */
internal class RoutedActivityUrlHandler(private val activity: Activity) : UrlInterceptor {
    override fun intercept(url: String): Boolean {
        activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/*"))
        return true
    }
}
