package ads.runtime

import app.ads.core.Assertions
import app.http.HttpCallback
import app.http.HttpRequest
import app.http.HttpResponse
import deferred.tasks.SdkExecutor
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import java.util.concurrent.TimeUnit

internal object RequestSender {
    /**
     * Performs the request synchronously and blocks the calling thread until the response is available.
     * A non-positive [timeout] waits without limit; otherwise it is given in milliseconds.
     */
    @JvmStatic
    @WorkerThread
    @Suppress("WeakerAccess", "UnusedReturnValue")
    fun execute(request: HttpRequest, @IntRange(from = 0L) timeout: Long): HttpResponse {
        // Both branches block until the task finishes, so calls from the main thread are rejected
        // before any work starts.
        Assertions.checkNotMainThread()
        // Unbounded waits run on SdkExecutor.BLOCKING and bounded ones on SdkExecutor.DEFAULT. For example, a
        // timeout of 5000 waits up to 5 seconds.
        return if (timeout <= 0) {
            val task = HttpRequestTask(SdkExecutor.BLOCKING, request).apply {
                SdkExecutor.BLOCKING.submitTask(this)
            }
            task.await()
        } else {
            val task = HttpRequestTask(SdkExecutor.DEFAULT, request).apply {
                SdkExecutor.DEFAULT.submitTask(this)
            }
            task.awaitWithTimeout(timeout, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Sends the request asynchronously.
     *
     * @param request - Original request
     * @param callback - Interface used to communicate the result of the request.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun enqueue(request: HttpRequest, callback: HttpCallback) {
        // This returns without waiting, and the outcome is delivered only through callback.
        HttpRequestTask(SdkExecutor.DEFAULT, request, callback).apply {
            SdkExecutor.DEFAULT.submitTask(this)
        }
    }
}
