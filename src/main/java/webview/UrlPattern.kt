/*
 * Matches a URI against simple wildcard patterns for scheme, host, path and query. The constructor
 * strips leading and trailing asterisks and records each part's mode as two bits of flags: scheme
 * at bits 0-1, host 2-3, path 4-5, query 6-7. matchUri then checks each part under its mode and
 * returns 3 on a match or -1.
 */
package webview

import android.net.Uri

class UrlPattern @JvmOverloads constructor(schemePattern: String?, hostPattern: String? = null, pathPattern: String? = null, queryPattern: String? = null) {
    private val scheme: String
    private val host: String
    private val path: String
    private val query: String
    var flags = 0

    init {
        scheme = parsePattern(schemePattern, 0)
        host = parsePattern(hostPattern, 2)
        path = parsePattern(pathPattern, 4)
        query = parsePattern(queryPattern, 6)
    }

    private fun parsePattern(pattern: String?, flagBase: Int): String {
        // A null pattern or a lone asterisk means any value: mode 3 with empty text. matchPart
        // still rejects a URI that lacks that part.
        return if (pattern == null || pattern == "*") {
            flags = flags or (0x3 shl flagBase)
            ""
        } else {
            var end = pattern.length
            val match = pattern.startsWith("*")
            var flag = if (match) 2 else 0
            if (pattern.endsWith("*")) {
                flag = flag or 0x1
                end--
            }
            // With no asterisk the mode stays 0, an exact match. Examples: *.example.com gives
            // mode 2 and text .example.com, tested with endsWith. abc* gives mode 1 (startsWith),
            // and *abc* gives mode 3 (contains).
            if (!match && end == pattern.length) {
                pattern
            } else {
                flags = flags or (flag shl flagBase)
                pattern.substring(if (match) 1 else 0, end)
            }
        }
    }

    fun matchUri(uri: Uri): Int {
        val schemeFlags = flags and 0x3
        if (!matchPart(schemeFlags, scheme, uri.scheme)) {
            return -1
        }
        val hostFlags = flags shr 2 and 0x3
        if (!matchPart(hostFlags, host, uri.host)) {
            return -1
        }
        val pathFlags = flags shr 4 and 0x3
        if (!matchPart(pathFlags, path, uri.path)) {
            return -1
        }
        val queryFlags = flags shr 6 and 0x3
        // The query only needs to contain the stored text, whatever its mode. Mode 3 skips the
        // check, so a URI with no query still matches.
        if (queryFlags != 0x3) {
            val index = uri.query?.indexOf(query) ?: -1
            return if (index == -1) -1 else 0x3
        } else {
            return 0x3
        }
    }

    fun matchUrl(`val`: String?): Int {
        return matchUri(Uri.parse(`val`))
    }

    private fun matchPart(patternFlag: Int, pattern: String?, `val`: String?): Boolean {
        return if (pattern == null || `val` == null) {
            false
        } else if (patternFlag == 0x3) {
            pattern.length == 0 || `val`.contains(pattern)
        } else if (patternFlag == 0x2) {
            `val`.endsWith(pattern)
        } else if (patternFlag == 0x1) {
            `val`.startsWith(pattern)
        } else {
            pattern == `val`
        }
    }
}
