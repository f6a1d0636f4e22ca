/*
 * Wraps the NclickSender singleton. initialize hands it the context and service name, and every
 * other method ends in one of its two send calls. The many aliases all route to the one-argument
 * sendClick, which drops null and empty codes. sendEvent and sendDuration first join their two
 * parts with a dot, so sendDuration("exe", 1520) sends "exe.1520".
 */
package com.nhn.android.naverdic.baselibrary.util

import android.content.Context

/** The app's click and timing logs ("hbg.close", "srvedit.favup", "exe.1520"), sent through [NclickSender]. */
object AceSender {
    @JvmStatic
    fun initialize(context: Context, serviceName: String) {
        NclickSender.getInstance().initialize(context, "AceSender", "naverdic", serviceName, "")
    }

    @JvmStatic
    fun sendClick(code: String?) {
        if (!code.isNullOrEmpty()) NclickSender.getInstance().send(code)
    }

    /** A click under another service code ([nsc]) than the one [initialize] set. */
    @JvmStatic fun sendClick(code: String, nsc: String) {
        // Here code cannot be null, so only the empty check remains; an empty code is dropped as
        // in the one-argument form.
        if (code.isNotEmpty()) NclickSender.getInstance().send(code, nsc)
    }
    @JvmStatic fun sendEvent(code: String?) = sendClick(code)
    @JvmStatic fun sendEvent(category: String, action: String) = sendClick("$category.$action")
    @JvmStatic fun send(code: String?) = sendClick(code)
    @JvmStatic fun sendACE(code: String?) = sendClick(code)
    @JvmStatic fun sendLog(code: String?) = sendClick(code)
    @JvmStatic fun logEvent(code: String?) = sendClick(code)
    @JvmStatic fun trackAction(code: String?) = sendClick(code)
    @JvmStatic fun trackClick(code: String?) = sendClick(code)
    @JvmStatic fun trackEvent(code: String?) = sendClick(code)
    @JvmStatic fun trackImpression(code: String?) = sendClick(code)
    @JvmStatic fun sendDuration(name: String, millis: Long) = sendClick("$name.$millis")
    @JvmStatic fun sendElapsedTime(name: String, millis: Long) = sendDuration(name, millis)
}
