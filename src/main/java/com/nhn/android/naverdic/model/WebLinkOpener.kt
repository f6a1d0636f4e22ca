package com.nhn.android.naverdic.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import logging.AppLog

object WebLinkOpener {

    const val HOME_URL = "https://m.portal.example"

    // Opens the home URL in an external viewer; returns true when it was handled
    fun openUrlInBrowser(activity: Activity, url: String, nativeClipboardEnabled: Boolean): Boolean {
        try {
            // Only an exact match of HOME_URL with the flag set is opened. Any other URL, even one
            // with a trailing slash, returns false.
            if (nativeClipboardEnabled && url == HOME_URL) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
                // Zero resources turn off the activity transition animation.
                activity.overridePendingTransition(0, 0)
                return true
            }
        } catch (t: Throwable) {
            // A failure such as no app handling the intent is only logged, and the method then
            // returns false.
            AppLog.d(t.stackTraceToString())
        }
        return false
    }
}
