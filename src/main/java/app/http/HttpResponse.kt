/*
 * Base for responses: subclasses supply the body bytes and closing, while string decoding, header
 * lookup and the success check are built on top of them.
 */
package app.http

import com.naver.ads.network.raw.HttpHeaders
import java.io.Closeable
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

@Suppress("MemberVisibilityCanBePrivate")
internal abstract class HttpResponse(
    open val request: HttpRequest,
    open val statusCode: Int,
    open val headers: HttpHeaders
) : Closeable {
    /**
     * Counts both 2xx and 3xx codes as success, so 302 passes and 404 does not.
     */
    val isSuccessful: Boolean
        get() = statusCode in 200..399

    abstract fun getBodyAsBytes(): ByteArray

    /**
     * For a streaming subclass this consumes the body.
     */
    fun getBodyAsString(charset: Charset = StandardCharsets.UTF_8): String =
        String(getBodyAsBytes(), charset)

    fun getHeader(name: String): String? = headers.getValue(name)
}
