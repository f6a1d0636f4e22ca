/*
 * Parses an http or https URL string into scheme, host, port, path and query parameters, lets
 * callers append path segments and query parameters in place, then rebuilds it as a string, URL or
 * Uri. When parsing fails, or the scheme is unsupported, or the host is blank, parse returns the
 * shared EMPTY instance, and the mutators and toString only log a warning for it. The path is
 * stored without its leading slash and toString puts one back. Mutators return the same instance
 * for chaining.
 */
package app.http

import android.net.Uri
import app.ads.core.Assertions
import app.ads.core.StringUtils
import com.naver.ads.NasLogger
import java.net.IDN
import java.net.URL
import java.util.regex.Pattern

@Suppress("MemberVisibilityCanBePrivate")
internal class HttpUrlBuilder private constructor(
    val scheme: String?,
    val host: String?,
    val port: Int?,
    var path: String?,
    val queryParameters: MutableMap<String, String?>?
) {
    /**
     * Stores the value's toString text, skipping null or blank text; an existing key is
     * overwritten.
     */
    fun addQueryParameter(key: String, value: Any?): HttpUrlBuilder {
        if (this === EMPTY) {
            NasLogger.warn(LOG_TAG, INVALID_MESSAGE)
            return this
        }
        val qp = Assertions.checkNotNull(queryParameters)
        value?.toString()?.takeUnless { it.isBlank() }?.let { qp[key] = it }
        return this
    }

    /**
     * Delegates each entry to addQueryParameter, so the same skipping and overwriting rules apply.
     */
    fun addQueryParameters(queryParams: Map<String, Any?>): HttpUrlBuilder {
        if (this === EMPTY) {
            NasLogger.warn(LOG_TAG, INVALID_MESSAGE)
            return this
        }
        val qp = Assertions.checkNotNull(queryParameters)
        queryParams.forEach { (key, value) ->
            addQueryParameter(key, value)
        }
        return this
    }

    /**
     * Joins segments with exactly one slash between them and drops a trailing slash; for example,
     * path "api" plus "/v1/" and "users" gives "api/v1/users".
     */
    fun addPathSegments(vararg pathSegments: String): HttpUrlBuilder {
        if (this === EMPTY) {
            NasLogger.warn(LOG_TAG, INVALID_MESSAGE)
            return this
        }
        // A blank path starts from "/", so the result keeps a leading slash, which toString leaves
        // as is.
        val basePath = path?.takeUnless { it.isBlank() } ?: "/"
        val mergePath = StringBuilder(basePath)
        pathSegments.forEach { segment ->
            if (segment.isNotBlank()) {
                val a = mergePath[mergePath.length - 1]
                val b = segment[0]
                // Only one leading slash of the segment is removed, so "//x" still contributes
                // "/x".
                if ('/' == a && '/' == b) {
                    // ppt
                    mergePath.append(segment.substring(1))
                } else if ('/' != a && '/' != b) {
                    // pt
                    mergePath.append('/').append(segment)
                } else {
                    // p | t
                    mergePath.append(segment)
                }
            }
        }
        // Removes one trailing slash; a bare "/" with no non-blank segments becomes an empty path.
        if (mergePath.isNotEmpty() && mergePath[mergePath.length - 1] == '/') {
            mergePath.deleteCharAt(mergePath.length - 1)
        }
        path = mergePath.toString()
        return this
    }

    /**
     * Encodes keys and values in map insertion order; a null or blank value emits the key alone,
     * so a=1 and b=null give "a=1&b".
     */
    fun toQueryString(): String {
        val sb = StringBuilder()
        queryParameters?.forEach { (keyName, value) ->
            val key = StringUtils.encodeUrlWithCharset(keyName)
            var val2 = value?.takeUnless { it.isBlank() }
            sb.append(key)
            val2?.let {
                sb.append('=').append(StringUtils.encodeUrlWithCharset(it))
            }
            sb.append(QUERY_SEPARATOR)
        }
        // Drops the separator left after the last pair.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    fun isValid() = isValidSchemeAndHost(scheme, host)

    override fun toString(): String {
        if (this === EMPTY) {
            NasLogger.warn(LOG_TAG, INVALID_MESSAGE)
            return ""
        }
        // IDN.toASCII converts an internationalized host to its ASCII form.
        val url = StringBuilder(String.format("%s://%s", scheme, IDN.toASCII(host)))
        port?.let { url.append(":${it}") }
        // parse keeps the path without its leading slash; the slash after the authority comes back here.
        url.append(path?.let { if (it.isEmpty() || it.startsWith("/")) it else "/$it" } ?: "")
        val queryString = toQueryString()
        if (queryString.isNotEmpty()) {
            url.append("?${queryString}")
        }
        return url.toString()
    }

    /**
     * Returns null when java.net.URL rejects the rebuilt string, including the empty string
     * produced for EMPTY.
     */
    fun toUrl(): URL? {
        return try {
            URL(this.toString())
        } catch (e: Exception) {
            NasLogger.warn(LOG_TAG, "Invalid url.")
            null
        }
    }

    /**
     * Uri.parse does not validate, so EMPTY yields a Uri of the empty string instead of null.
     */
    fun toUri(): Uri? = Uri.parse(this.toString())

    companion object {
        private val LOG_TAG = HttpUrlBuilder::class.java.simpleName

        // Shared sentinel for an invalid URL; mutators check identity against it and leave it
        // unchanged.
        val EMPTY = HttpUrlBuilder(null, null, null, null, null)
        internal const val INVALID_MESSAGE = "Invalid HttpUrlBuilder."
        private const val QUERY_SEPARATOR = '&'
        // RFC 3986 (appendix B): 2 scheme, 4 authority, 5 path, 7 query.
        private val URL_PATTERN: Pattern =
            Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?")
        // 1 host, 3 port.
        private val AUTHORITY_PATTERN: Pattern =
            Pattern.compile("^([^:]*)(:(\\d+))?$")

        @JvmStatic
        fun parse(url: String): HttpUrlBuilder {
            if (url.isBlank()) return EMPTY

            var scheme: String? = null
            var path: String? = null
            var host: String? = null
            var port: Int? = null
            var qp: Map<String, String?> = mutableMapOf()

            try {
                val urlMatcher = URL_PATTERN.matcher(url)
                // Every part of URL_PATTERN is optional, so find always matches at the start, and
                // a group is null where its part is absent.
                urlMatcher.find()
                scheme = Assertions.checkNotNull(urlMatcher.group(2))
                try {
                    val authorityMatcher =
                        AUTHORITY_PATTERN.matcher(Assertions.checkNotNull(urlMatcher.group(4)))
                    authorityMatcher.find()
                    host = IDN.toASCII(Assertions.checkNotNullOrBlank(authorityMatcher.group(1)))
                    try {
                        // AUTHORITY_PATTERN accepts only digits, so toInt fails only on overflow,
                        // and that failure also skips path and query parsing.
                        port = authorityMatcher.group(3)?.toInt()
                        path = urlMatcher.group(5)?.let {
                            if (it.isNotEmpty() && it.startsWith("/")) it.drop(1) else it
                        }
                        qp = parseQueryString(urlMatcher.group(7))
                    } catch (npe: Exception) {
                        NasLogger.warn(LOG_TAG, npe.message)
                    }
                } catch (e: Exception) {
                    NasLogger.warn(LOG_TAG, e.message)
                }
            } catch (e: Exception) {
                NasLogger.warn(LOG_TAG, e.message)
            }

            return if (isValidSchemeAndHost(scheme, host)) {
                HttpUrlBuilder(
                    scheme = scheme,
                    host = host,
                    path = path,
                    port = port,
                    queryParameters = qp.toMutableMap()
                )
            } else {
                EMPTY
            }
        }

        // Logs the reason for the first failing check, with the scheme checked before the host.
        fun isValidSchemeAndHost(scheme: String?, host: String?): Boolean {
            if (!HttpScheme.isSupportedHttpScheme(scheme)) {
                NasLogger.warn(LOG_TAG, "$scheme is not supported scheme.")
                return false
            }
            if (host.isNullOrBlank()) {
                NasLogger.warn(LOG_TAG, "Host name is null or blank.")
                return false
            }
            return true
        }

        // Splits on "&" and then on the first "=" only, URL-decoding both sides; a token without
        // "=" maps to null, empty decoded keys are skipped and a repeated key keeps its last
        // value, so "a=1=2&b" gives a="1=2" and b=null.
        private fun parseQueryString(source: String?): Map<String, String?> {
            return source?.takeUnless { it.isBlank() }?.let { qs ->
                val map = mutableMapOf<String, String?>()
                qs.split(*charArrayOf(QUERY_SEPARATOR)).forEach { token ->
                    val split: List<String> = token.split(*charArrayOf('='), limit = 2)
                    val key = StringUtils.decodeUrlWithCharset(split[0])
                    if (key.isEmpty()) {
                        return@forEach
                    }
                    val value = if (split.size == 2) StringUtils.decodeUrlWithCharset(split[1]) else null
                    map[key] = value
                }
                map
            } ?: mapOf()
        }
    }
}
