package webview

import android.net.Uri

/**
 * The URL check the login modal's host view model calls (written from that caller; the same check
 * sits in WebUrlUtils, which stays out of the build).
 */
object UrlUtils {
    fun isRealNameVerified(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // A missing parameter yields false. The comparison ignores case, so "y" also counts.
        return Uri.parse(url).getQueryParameter("realname").equals("Y", ignoreCase = true)
    }
}
