/*
 * Replaces Robolectric's CookieManager with a single Store, created lazily by getInstance and kept
 * in the companion until reset. The Store keeps its own list of every live cookie it was given.
 * When a cookie arrives already expired, it drops every kept cookie of that name, wipes the base
 * store and sets the rest back.
 */
package com.navercorp.nid.login

import android.webkit.CookieManager
import android.webkit.RoboCookieManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Robolectric's cookie store ignores a Set-Cookie whose expiry is past instead of deleting the
 * cookie, as a device does; sign-out ends a session that way. This store deletes it.
 */
@Implements(CookieManager::class)
class ExpiringCookieShadow {
    companion object {
        /**
         * Shared across tests in the process until reset(); LogoutJobTest calls reset() first so
         * cookies from earlier tests do not carry over.
         */
        private var store: Store? = null

        @JvmStatic
        @Implementation
        fun getInstance(): CookieManager = store ?: Store().also { store = it }

        fun reset() { store = null }
    }

    class Store : RoboCookieManager() {
        private val kept = mutableListOf<Pair<String, String>>()

        @Synchronized
        override fun setCookie(url: String, value: String) {
            // The name is the text before the first '=' of the first attribute, e.g. "NID_SES=abc;
            // path=/" gives "NID_SES".
            val name = value.substringBefore(';').substringBefore('=').trim()
            val expires = value.split(';').map { it.trim() }
                .firstOrNull { it.startsWith("expires=", ignoreCase = true) }?.substringAfter('=')
            // The base store can only be cleared whole, so deleting one name means clearing
            // everything and replaying the kept list. An expired cookie is dropped for every URL,
            // not only this one.
            if (expires != null && expired(expires)) {
                kept.removeAll { it.second.substringBefore('=').trim() == name }
                super.removeAllCookie()
                kept.forEach { super.setCookie(it.first, it.second) }
                return
            }
            // Replaces any earlier value with the same URL and name, so the replay list holds only
            // the latest value per pair.
            kept.removeAll { it.first == url && it.second.substringBefore('=').trim() == name }
            kept += url to value
            super.setCookie(url, value)
        }

        @Synchronized
        override fun removeAllCookie() {
            kept.clear()
            super.removeAllCookie()
        }

        private fun expired(text: String): Boolean {
            // Tries both expiry formats; "Thu, 01 Jan 1970 00:00:00 GMT" parses with the first and
            // is before now. Text matching neither format counts as not expired, so the cookie is
            // stored.
            for (pattern in listOf("EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz")) {
                val date = runCatching { SimpleDateFormat(pattern, Locale.US).parse(text) }.getOrNull()
                if (date != null) return date.before(Date())
            }
            return false
        }
    }
}
