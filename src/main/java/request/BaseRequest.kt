package request

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import app.http.HttpRequest
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.TaskCompletionSource
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import deferred.tasks.backgroundExecutor
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.net.HttpURLConnection
import java.net.URL

/**
 * One ad-server call: the factory builds the request properties (URI, method, headers, body),
 * [execute] sends them over HTTP and parses the body of a successful answer with [parseBody].
 * A status outside 200..399 throws [RequestException], a body that does not parse [ParseException].
 * As a [Request], the first [addListener] sends the call off the calling thread; the listeners
 * hear of the request being sent (onProgress), then of its answer or failure, on the main thread.
 */
abstract class BaseRequest<T> @JvmOverloads constructor(
    private val requestFactory: RequestPropertiesProvider.RequestFactory,
    private val cancellationToken: CancellationToken?,
    val tags: Map<*, *> = mapOf<Any, Any>(),
) : Request<T> {
    protected abstract fun parseBody(body: String): T?

    private val listeners = CopyOnWriteArrayList<Request.RequestListener<T>>()
    private val progress = TaskCompletionSource<HttpRequest>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var state = RequestState.IDLE

    override fun getState(): RequestState = state

    override fun isFinished(): Boolean = state == RequestState.FINISHED

    override fun isCanceled(): Boolean = cancellationToken?.isCancellationRequested == true

    override fun getProgress(): Task<HttpRequest> = progress.get()

    override fun addListener(listener: Request.RequestListener<T>) {
        listeners.add(listener)
        synchronized(this) {
            if (state != RequestState.IDLE) return
            state = RequestState.RUNNING
        }
        backgroundExecutor().execute {
            val outcome = runCatching { execute() }
            state = RequestState.FINISHED
            mainHandler.post {
                // A call cancelled meanwhile tells no listener about its answer.
                if (isCanceled()) {
                    listeners.forEach { it.onFailure(this, CancellationException("Request is canceled.")) }
                    return@post
                }
                outcome.fold(
                    { response -> listeners.forEach { it.onResponse(this, response) } },
                    { e -> listeners.forEach { it.onFailure(this, e as? Exception ?: RuntimeException(e)) } },
                )
            }
        }
    }

    @WorkerThread
    @Throws(RequestException::class)
    override fun execute(): Response<T> {
        val properties: HttpRequestProperties =
            DeferredTasks.await(requestFactory.create(cancellationToken).requestProperties)
                ?: throw RequestException(0)
        val sent = HttpRequest(properties)
        progress.complete(sent)
        mainHandler.post { listeners.forEach { it.onProgress(sent) } }
        val connection = properties.openConnection()
        try {
            val statusCode = connection.responseCode
            if (statusCode !in 200..399) throw RequestException(statusCode)
            val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val headers = connection.responseHeaders()
            val body = try {
                parseBody(text)
            } catch (e: Exception) {
                throw ParseException("The answer could not be parsed.", e)
            } ?: throw ParseException("The answer is empty.", null)
            return Response(properties, statusCode, headers, body)
        } finally {
            connection.disconnect()
        }
    }
}

/** A connection to the properties' URI with their method, timeouts and headers, their body sent. */
internal fun HttpRequestProperties.openConnection(): HttpURLConnection {
    val connection = URL(uri.toString()).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = method.name
        connection.connectTimeout = connectTimeoutMillis
        connection.readTimeout = readTimeoutMillis
        headers.forEach { header -> header.value?.let { connection.setRequestProperty(header.name, it) } }
        body?.let { body ->
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        }
    } catch (e: Exception) {
        connection.disconnect()
        throw e
    }
    return connection
}

/** The answer's headers, each name's values joined by commas. */
internal fun HttpURLConnection.responseHeaders(): HttpHeaders = HttpHeaders().also { headers ->
    headerFields.forEach { (name, values) -> if (name != null) headers[name] = values.joinToString(",") }
}
