/*
 * String helpers: URL encoding and decoding that return an empty string instead of throwing,
 * null-aware defaults and blank checks, padding built on repeatChar, and a lenient boolean parser.
 */
package app.ads.core

import androidx.annotation.IntRange
import java.net.URLDecoder
import java.net.URLEncoder

object StringUtils {

    private const val DEFAULT_CHARSET = "UTF-8"

    @JvmStatic
    @JvmOverloads
    fun decodeUrlWithCharset(encodedUrl: String, charset: String = DEFAULT_CHARSET): String {
        // Any failure, such as an unknown charset or a malformed escape, yields an empty string.
        return runCatching {
            URLDecoder.decode(encodedUrl, charset)
        }.getOrDefault("")
    }

    @JvmStatic
    @JvmOverloads
    fun encodeUrlWithCharset(url: Any, charset: String = DEFAULT_CHARSET): String {
        return runCatching {
            URLEncoder.encode(url.toString(), charset)
        }.getOrDefault("")
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun String?.orDefault(fixValue: String): String {
        return this ?: fixValue
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun CharSequence?.isNullOrBlank(): Boolean {
        return this == null || this.isBlank()
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun CharSequence?.isNotNullOrBlank(): Boolean {
        return !isNullOrBlank()
    }

    @JvmStatic
    fun String.padStart(length: Int, padChar: Char): String {
        if (this.length >= length) {
            return this
        }

        // Pads only the shortfall, so "7".padStart(3, '0') gives "007".
        return repeatChar(padChar, length - this.length) + this
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun repeatChar(c: Char?, @IntRange(from = 0L) count: Int): String {
        // Negative counts are rejected before any string is built.
        Assertions.checkAtLeast(count, 0, "Invalid count: $count")

        if (count == 0) {
            return ""
        } else if (count == 1) {
            // A null c becomes the text "null", since toString() on a nullable Char gives that.
            return c.toString()
        }

        return c.toString().repeat(count)
    }

    @JvmStatic
    fun String.padEnd(length: Int, padChar: Char): String {
        if (this.length >= length) {
            return this
        }

        return this + repeatChar(padChar, length - this.length)
    }

    @JvmStatic
    fun String?.trimOrNull(): String? {
        return this?.trim()
    }

    @JvmStatic
    fun String?.parseBoolean(): Boolean {
        return when {
            // "true" and "false" match case-insensitively. Any other text is passed as an Int to
            // NumberUtils.isPositive, or as null when it does not parse.
            this == null -> false
            "true".equals(this, ignoreCase = true) -> true
            "false".equals(this, ignoreCase = true) -> false
            else -> NumberUtils.isPositive(this.toIntOrNull())
        }
    }

}
