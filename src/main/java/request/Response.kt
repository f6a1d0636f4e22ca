package request

import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties

/** A parsed answer of a [BaseRequest]: the request that was sent, the HTTP status and headers, and the body. */
class Response<T>(
    val request: HttpRequestProperties,
    val statusCode: Int,
    val headers: HttpHeaders,
    val body: T,
)
