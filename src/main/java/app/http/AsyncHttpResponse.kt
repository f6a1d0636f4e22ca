/*
 * Wraps a response whose body is still an open stream; reading the body checks it is off the main
 * thread, drains the stream and closes it.
 */
package app.http

import app.ads.core.Assertions
import com.naver.ads.network.raw.HttpHeaders
import java.io.InputStream

internal data class AsyncHttpResponse(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    val body: InputStream
) : HttpResponse(request, statusCode, headers) {
    override fun getBodyAsBytes(): ByteArray {
        Assertions.checkNotMainThread()
        return body.use { it.readBytes() }
    }

    override fun close() = body.close()
}
