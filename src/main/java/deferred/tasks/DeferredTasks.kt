package deferred.tasks

import annotations.ExperimentalMarker
import deferred.tasks.CompletionSource
import util.assertBackgroundThread
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Helper methods to create [Deferred] values and to wait for them.
 */
object DeferredTasks {
    /**
     * <p>
     * Waits for deferred to complete.
     *
     * <p>
     * If the deferred is canceled this method will throw canceled exception.
     * If the deferred fails, the underlying failure will be re-thrown wrapped in {@link ExecutionException}
     *
     * @throws InterruptedException if the current thread was interrupted while waiting
     *
     * @return the value of the deferred once it completes
     */

    @JvmStatic
    public fun <T> await(deferred: Deferred<T>): T? {
        // Waiting blocks the calling thread, so the thread is checked first; awaitWithTimeout
        // makes no such check.
        assertBackgroundThread()
        // A deferred that is already complete is answered at once, with no listeners or latch.
        if (deferred.isComplete) {
            return getResult(deferred)
        }
        val waiter = CompletionWaiter<T>()
        // Any one of the success, failure or cancel listeners releases the waiter.
        registerWaitListener(deferred, waiter)
        waiter.await()
        // The latch has opened, so the deferred is finished and getResult reports its success,
        // cancellation or failure.
        return getResult(deferred)
    }

    /**
     * <p>
     * Waits with timeout for deferred to complete.
     *
     * <p>
     * If the deferred is canceled this method will throw canceled exception.
     * If the deferred times out a checked TimeoutException will be thrown.
     * If the deferred fails, the underlying failure will be re-thrown wrapped in {@link ExecutionException}
     *
     * @throws InterruptedException if the current thread was interrupted while waiting
     * @throws TimeoutException     if the wait timed out
     *
     * @return the value of the Deferred once it completes
     */

    @JvmStatic
    @Throws(InterruptedException::class, TimeoutException::class)
    public fun <T> awaitWithTimeout(deferred: Deferred<T>, timeout: Long): T? {
        if (deferred.isComplete) {
            return getResult(deferred)
        }
        val waiter = CompletionWaiter<T>()
        registerWaitListener(deferred, waiter)
        // The timeout is in milliseconds, so 2000 waits up to two seconds; false means the latch
        // never reached zero.
        if (!waiter.awaitTimeout(timeout)) {
            throw TimeoutException("Timed out waiting for Deferred.")
        }
        return getResult(deferred)
    }

    /**
     * Runs a [Callable] on the given [Executor] and returns a [Deferred] to represent its result.
     */

    @JvmStatic
    @JvmOverloads
    public fun <T> async(callable: Callable<T>, executor: Executor = defaultExecutor()): Deferred<T> {
        val source = CompletionSource<T>()
        executor.execute {
            @Suppress("TooGenericExceptionCaught")
            try {
                // The callable's value is passed on as-is, including null.
                source.complete(callable.call())
            } catch (e: Exception) {
                source.fail(e)
            } catch (t: Throwable) {
                source.fail(RuntimeException(t))
            }
        }
        return source
    }

    /**
     * Runs a [Callable] on background thread executor and returns a [Deferred] to represent its result.
     */

    @JvmStatic
    public fun <T> asyncOnBackground(callable: Callable<T>): Deferred<T> {
        return async(callable, backgroundExecutor())
    }

    /**
     * Creates a [Deferred] that has already been resolved with the given result.
     */
    @JvmStatic
    public fun <T> completed(value: T?): Deferred<T> {
        val source = CompletionSource<T>()
        source.complete(value)
        return source
    }

    /**
     * Creates a [Deferred] that has already been resolved with the given exception.
     */

    @JvmStatic
    public fun <T> failed(e: Exception?): Deferred<T> {
        val source = CompletionSource<T>()
        source.fail(e)
        return source
    }

    /**
     * Creates a cancelled [Deferred].
     */

    @JvmStatic
    public fun <T> cancelled(): Deferred<T> {
        val source = CompletionSource<T>()
        source.cancel()
        return source
    }

    @ExperimentalMarker
    public fun <TResult> getResult(deferred: Deferred<TResult>): TResult? {
        // Success is checked before cancellation; any other state is reported as a failure, with
        // deferred.exception as the cause.
        if (deferred.isSuccessful) {
            return deferred.getResult()
        }
        if (deferred.isCanceled) {
            throw CancellationException("Deferred is already canceled.")
        }
        throw ExecutionException(deferred.exception)
    }

    /**
     * Helper class for awaiting the result of a Deferred while blocking.
     */
    @ExperimentalMarker
    class CompletionWaiter<TResult> : OnSuccessListener<TResult>,
        OnFailureListener, OnCanceledListener {
        /**
         * The count is one, so the first completion signal opens it; later countDown calls at zero
         * do nothing.
         */
        private val latch: CountDownLatch = CountDownLatch(1)

        /**
         * Awaits on the latch indefinitely.
         */
        fun await() {
            latch.await()
        }

        override fun onCanceled() {
            latch.countDown()
        }

        override fun onFailure(e: Exception) {
            latch.countDown()
        }

        override fun onSuccess(ignored: TResult) {
            latch.countDown()
        }

        /**
         * Awaits on the latch for the given timeout. Returns whether or not it returned by hitting
         * the latch reaching zero.
         */
        @Throws(InterruptedException::class)
        fun awaitTimeout(timeout: Long): Boolean {
            return latch.await(timeout, TimeUnit.MILLISECONDS)
        }
    }

    @ExperimentalMarker
    public fun <TResult> registerWaitListener(
        deferred: Deferred<TResult>,
        deferredWaitListener: CompletionWaiter<TResult>
    ) {
        // The listeners run directly on the completing thread, so the latch opens without a hop
        // through another executor.
        deferred.addOnSuccessListener(deferredWaitListener, directExecutor())
        deferred.addOnFailureListener(deferredWaitListener, directExecutor())
        deferred.addOnCanceledListener(deferredWaitListener, directExecutor())
    }
}
