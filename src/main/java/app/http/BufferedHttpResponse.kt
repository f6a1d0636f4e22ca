/*
 * Holds a response whose body is already an in-memory byte array, built directly or by draining an
 * AsyncHttpResponse, so the body can be read again and closing releases nothing.
 */
package app.http

import com.naver.ads.network.raw.HttpHeaders
import java.util.Arrays

internal data class BufferedHttpResponse(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    val body: ByteArray
) : HttpResponse(request, statusCode, headers) {

    /**
     * Reads the whole stream during construction, so this constructor blocks and is subject to the
     * same main-thread check as the async body read.
     */
    constructor(response: AsyncHttpResponse) : this(
        request = response.request,
        statusCode = response.statusCode,
        headers = response.headers,
        body = response.getBodyAsBytes()
    )

    override fun getBodyAsBytes(): ByteArray = body

    override fun close() {
        /* no-op */
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BufferedHttpResponse

        if (request != other.request) return false
        if (statusCode != other.statusCode) return false
        if (headers != other.headers) return false
        // Arrays.equals compares array contents, whereas the generated data-class equality would
        // compare array references only; hashCode uses Arrays.hashCode to match.
        if (!Arrays.equals(body, other.body)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + Arrays.hashCode(body)
        return result
    }
}
