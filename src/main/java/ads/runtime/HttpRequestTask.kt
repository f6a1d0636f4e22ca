/*
 * Wraps one blocking HTTP exchange in a FutureTask. Running the task calls send, which opens the
 * connection, reads the status, the headers and the whole body, then disconnects. Callers either
 * block in await or awaitWithTimeout, which rethrow the underlying cause, or get onResponse or
 * onFailure from done once the task finishes.
 */
package ads.runtime

import app.http.BufferedHttpResponse
import app.http.HttpCallback
import app.http.HttpRequest
import app.http.HttpResponse
import deferred.tasks.SdkExecutor
import request.openConnection
import request.responseHeaders
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Written from its caller (RequestSender): one HTTP exchange of the SDK, run on the executor
 * ([SdkExecutor]) it is submitted to. The answer is read whole; a caller waits for it, or hears it
 * through the callback.
 */
internal class HttpRequestTask(
    @Suppress("unused") private val executor: SdkExecutor,
    private val request: HttpRequest,
    private val callback: HttpCallback? = null,
) : FutureTask<HttpResponse>(Callable { send(request) }) {

    fun await(): HttpResponse = unwrap { get() }

    fun awaitWithTimeout(timeout: Long, unit: TimeUnit): HttpResponse = unwrap { get(timeout, unit) }

    override fun done() {
        val listener = callback ?: return
        // A cancelled task gives the callback nothing.
        if (isCancelled) return
        // The task has finished, so get no longer blocks here. The cause of an ExecutionException
        // is passed on, and a non-Exception such as an Error is wrapped in a RuntimeException.
        runCatching { get() }
            .onSuccess { listener.onResponse(request, it) }
            .onFailure { listener.onFailure(request, (it.cause ?: it) as? Exception ?: RuntimeException(it)) }
    }

    private inline fun unwrap(block: () -> HttpResponse): HttpResponse =
        try {
            block()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }

    private companion object {
        fun send(request: HttpRequest): HttpResponse {
            val connection = request.properties.openConnection()
            try {
                val statusCode = connection.responseCode
                // For example, a 404 status reads errorStream, and a null stream yields an empty
                // body.
                val stream = if (statusCode in 200..399) connection.inputStream else connection.errorStream
                val body = stream?.use { it.readBytes() } ?: ByteArray(0)
                return BufferedHttpResponse(request, statusCode, connection.responseHeaders(), body)
            } finally {
                connection.disconnect()
            }
        }
    }
}
