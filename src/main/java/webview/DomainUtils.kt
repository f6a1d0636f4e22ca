package webview

import android.net.Uri

/**
 * Which pages the sign-in browser may open and let call its JavaScript API: https pages of the
 * sign-in service's domain (naver.com and its sub-domains). Written from its callers.
 */
object DomainUtils {
    private const val DOMAIN = "naver.com"

    @JvmStatic
    fun isAllowedDomain(url: String): Boolean {
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        if (!"https".equals(uri.scheme, ignoreCase = true)) return false
        val host = uri.host?.lowercase() ?: return false
        return host == DOMAIN || host.endsWith(".$DOMAIN")
    }
}
