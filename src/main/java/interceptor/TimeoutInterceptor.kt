/*
 * Lets a caller override the connect, read and write timeouts of a single request by setting
 * marker headers, which are stripped before the request is sent. Each timeout starts from the
 * chain's current setting and is replaced only when its header is present.
 */
package interceptor

import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor @Inject constructor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeout = chain.readTimeoutMillis()
        var writeTimeout = chain.writeTimeoutMillis()
        val builder = request.newBuilder()

        val connectTimeoutValue = request.header(CONNECT_TIMEOUT_KEY)
        if (connectTimeoutValue != null) {
            // Header values are milliseconds, and a non-numeric value makes toInt throw
            // NumberFormatException.
            connectTimeout = connectTimeoutValue.toInt()
            builder.removeHeader(CONNECT_TIMEOUT_KEY)
        }

        val readTimeoutValue = request.header(READ_TIMEOUT_KEY)
        if (readTimeoutValue != null) {
            readTimeout = readTimeoutValue.toInt()
            builder.removeHeader(READ_TIMEOUT_KEY)
        }

        val writeTimeoutValue = request.header(WRITE_TIMEOUT_KEY)
        if (writeTimeoutValue != null) {
            writeTimeout = writeTimeoutValue.toInt()
            builder.removeHeader(WRITE_TIMEOUT_KEY)
        }

        // Each withXTimeout call returns a new chain, so the override lasts only for this call.
        // For example, READ_TIMEOUT: 5000 gives a 5 s read timeout while the other two keep the
        // client's values.
        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS).proceed(builder.build())
    }

    companion object {
        const val CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT"
        const val READ_TIMEOUT_KEY = "READ_TIMEOUT"
        const val WRITE_TIMEOUT_KEY = "WRITE_TIMEOUT"
    }
}
