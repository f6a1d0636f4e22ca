package request

import androidx.annotation.WorkerThread
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import java.net.HttpURLConnection
import java.net.URL

/**
 * One ad-server call: the factory builds the request properties (URI, method, headers, body),
 * [execute] sends them over HTTP and parses the body of a successful answer with [parseBody].
 * A status outside 200..399 or a body that does not parse throws [RequestException].
 */
abstract class BaseRequest<T> @JvmOverloads constructor(
    private val requestFactory: RequestPropertiesProvider.RequestFactory,
    private val cancellationToken: CancellationToken?,
    val tags: Map<*, *> = mapOf<Any, Any>(),
) {
    protected abstract fun parseBody(body: String): T?

    @WorkerThread
    @Throws(RequestException::class)
    fun execute(): Response<T> {
        val properties: HttpRequestProperties =
            DeferredTasks.await(requestFactory.create(cancellationToken).requestProperties)
                ?: throw RequestException(0)
        val connection = URL(properties.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = properties.method.name
            connection.connectTimeout = properties.connectTimeoutMillis
            connection.readTimeout = properties.readTimeoutMillis
            properties.headers.forEach { header -> header.value?.let { connection.setRequestProperty(header.name, it) } }
            properties.body?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val statusCode = connection.responseCode
            if (statusCode !in 200..399) throw RequestException(statusCode)
            val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val headers = HttpHeaders()
            connection.headerFields.forEach { (name, values) -> if (name != null) headers[name] = values.joinToString(",") }
            val body = runCatching { parseBody(text) }.getOrNull() ?: throw RequestException(statusCode)
            return Response(properties, statusCode, headers, body)
        } finally {
            connection.disconnect()
        }
    }
}
