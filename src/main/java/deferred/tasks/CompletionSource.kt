/*
 * Provides a Task that its owner settles once, plus the executors, cancellation tokens and pools
 * around it. complete, fail and cancel all go through finish, which acts only for the first caller
 * and runs the queued listeners on their executors outside the lock. Listeners added after
 * completion run at once. The continueWith methods chain a new CompletionSource that the
 * antecedent settles. TaskCompletionSource wraps one for owners and ties it to a CancellationToken
 * from CancellationTokenSource.
 */
package deferred.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// The ad SDK names its Task also Deferred.
typealias Deferred<T> = Task<T>

/**
 * Created on first use, so loading this file does not touch the main looper.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val backgroundPool: ExecutorService by lazy { Executors.newCachedThreadPool() }

/** Runs on the main thread. */
fun defaultExecutor(): Executor = Executor { command -> mainHandler.post(command) }

fun backgroundExecutor(): Executor = backgroundPool

/**
 * Runs the command on the calling thread before execute returns, with no thread switch.
 */
fun directExecutor(): Executor = Executor { command -> command.run() }

/** A [Task] that is completed by its owner through [complete], [fail] or [cancel]. */
class CompletionSource<TResult> : Task<TResult> {

    private val lock = Any()
    private var completed = false
    private var canceled = false
    private var value: TResult? = null
    private var error: Exception? = null
    private val listeners = mutableListOf<Pair<Executor, (Task<TResult>) -> Unit>>()

    override fun isComplete(): Boolean = synchronized(lock) { completed }

    override fun isSuccessful(): Boolean = synchronized(lock) { completed && !canceled && error == null }

    override fun isCanceled(): Boolean = synchronized(lock) { canceled }

    /**
     * Checks run in this order. An incomplete task throws IllegalStateException, and a canceled
     * one throws CancellationException. A failure is rethrown wrapped in WrappedTaskException.
     * Otherwise the value is returned, which is null after complete(null).
     */
    override fun getResult(): TResult? = synchronized(lock) {
        if (!completed) throw IllegalStateException("Task is not yet complete.")
        if (canceled) throw CancellationException("Task is already canceled.")
        error?.let { throw WrappedTaskException(it) }
        value
    }

    override fun getException(): Exception? = synchronized(lock) { error }

    fun complete(result: TResult?): Boolean = finish { value = result }

    /**
     * A null exception is replaced, so error is never null after fail and isSuccessful stays
     * false.
     */
    fun fail(exception: Exception?): Boolean = finish { error = exception ?: RuntimeException("Task failed.") }

    fun cancel(): Boolean = finish { canceled = true }

    /**
     * Only the first of complete, fail or cancel wins: cancel after complete(5) returns false, and
     * the task stays successful with 5. Listeners are copied and cleared under the lock but run
     * after it is released. A listener on directExecutor can therefore call back into the task
     * while the lock is free.
     */
    private fun finish(set: () -> Unit): Boolean {
        val toRun = synchronized(lock) {
            if (completed) return false
            set()
            completed = true
            listeners.toList().also { listeners.clear() }
        }
        toRun.forEach { (executor, listener) -> executor.execute { listener(this) } }
        return true
    }

    private fun listen(executor: Executor, listener: (Task<TResult>) -> Unit): Task<TResult> {
        val runNow = synchronized(lock) {
            // Completion is read under the same lock that finish sets it under, so a listener is
            // either queued or run now and is never lost or run twice.
            if (!completed) listeners += executor to listener
            completed
        }
        if (runNow) executor.execute { listener(this) }
        return this
    }

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> =
        addOnCompleteListener(listener, defaultExecutor())

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>, executor: Executor): Task<TResult> =
        listen(executor) { listener.onComplete(it) }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> =
        addOnSuccessListener(listener, defaultExecutor())

    @Suppress("UNCHECKED_CAST")
    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>, executor: Executor): Task<TResult> =
        listen(executor) { if (it.isSuccessful) listener.onSuccess(value as TResult) }

    override fun addOnFailureListener(listener: OnFailureListener): Task<TResult> =
        addOnFailureListener(listener, defaultExecutor())

    override fun addOnFailureListener(listener: OnFailureListener, executor: Executor): Task<TResult> =
        listen(executor) { task -> if (!task.isCanceled) task.exception?.let { listener.onFailure(it) } }

    override fun addOnCanceledListener(listener: OnCanceledListener): Task<TResult> =
        addOnCanceledListener(listener, defaultExecutor())

    override fun addOnCanceledListener(listener: OnCanceledListener, executor: Executor): Task<TResult> =
        listen(executor) { if (it.isCanceled) listener.onCanceled() }

    // Continuations without an executor run on a background thread (the SDK's init chain reads,
    // fetches and applies its response there); listeners without one run on the main thread.
    override fun <R> continueWith(continuation: Continuation<TResult, R>): Task<R> =
        continueWith(continuation, backgroundExecutor())

    /**
     * The continuation receives the antecedent whatever its state. Its return value completes
     * next, and anything it throws fails next.
     */
    override fun <R> continueWith(continuation: Continuation<TResult, R>, executor: Executor): Task<R> {
        val next = CompletionSource<R>()
        listen(executor) { task ->
            try {
                next.complete(continuation.then(task))
            } catch (e: Exception) {
                next.fail(e)
            }
        }
        return next
    }

    override fun <R> continueWithTask(continuation: Continuation<TResult, Task<R>>): Task<R> =
        continueWithTask(continuation, backgroundExecutor())

    override fun <R> continueWithTask(continuation: Continuation<TResult, Task<R>>, executor: Executor): Task<R> {
        val next = CompletionSource<R>()
        listen(executor) { task ->
            try {
                val inner = continuation.then(task)
                // A null inner task fails next instead of leaving it pending.
                if (inner == null) {
                    next.fail(NullPointerException("Continuation returned null."))
                } else {
                    // Forwards the inner task's outcome on whatever thread settles it.
                    // Cancellation is checked first, and a failure with no exception still fails
                    // next through fail's replacement.
                    inner.addOnCompleteListener({ done ->
                        when {
                            done.isCanceled -> next.cancel()
                            done.isSuccessful -> next.complete(done.result)
                            else -> next.fail(done.exception)
                        }
                    }, directExecutor())
                }
            } catch (e: Exception) {
                next.fail(e)
            }
        }
        return next
    }
}

/** Holds a task that its owner completes later; cancelling [token] cancels the task. */
class TaskCompletionSource<TResult> @JvmOverloads constructor(token: CancellationToken? = null) {

    private val source = CompletionSource<TResult>()

    val task: Task<TResult>
        get() = source

    init {
        // If the token is already canceled, the callback runs at once and the task starts out
        // canceled.
        token?.onCanceledRequested { source.cancel() }
    }

    var result: TResult?
        get() = source.result
        set(value) {
            // Setting result on a completed task throws, whereas complete returns false in the
            // same case.
            if (!source.complete(value)) throw IllegalStateException("Task is already complete.")
        }

    fun complete(value: TResult?): Boolean = source.complete(value)

    /** The held task (the same as [task]). */
    fun get(): Task<TResult> = task

    fun fail(exception: Exception): Boolean = source.fail(exception)

    fun setException(exception: Exception) {
        if (!source.fail(exception)) throw IllegalStateException("Task is already complete.")
    }
}

/** Hands out a [CancellationToken] and cancels it. */
class CancellationTokenSource {

    private val lock = Any()
    private var canceled = false
    private val callbacks = mutableListOf<Runnable>()

    val token: CancellationToken = object : CancellationToken {
        override fun isCancellationRequested(): Boolean = synchronized(lock) { canceled }

        override fun onCanceledRequested(callback: Runnable): CancellationToken {
            // Uses the same queue-or-run-now rule as listen, so a callback added after cancel
            // still runs once, on the adding thread.
            val runNow = synchronized(lock) {
                if (!canceled) callbacks += callback
                canceled
            }
            if (runNow) callback.run()
            return this
        }
    }

    val isCancellationRequested: Boolean
        get() = token.isCancellationRequested

    fun cancel() {
        val toRun = synchronized(lock) {
            // A second cancel returns here; callbacks run on the canceling thread after the lock
            // is released.
            if (canceled) return
            canceled = true
            callbacks.toList().also { callbacks.clear() }
        }
        toRun.forEach { it.run() }
    }
}

/** The SDK's executors: DEFAULT for short work, BLOCKING for work that waits. */
enum class SdkExecutor(private val executor: ExecutorService) {
    /**
     * DEFAULT runs on four fixed threads. BLOCKING starts new threads for waiting work and reuses
     * idle ones.
     */
    DEFAULT(Executors.newFixedThreadPool(4)),
    BLOCKING(Executors.newCachedThreadPool());

    fun submitTask(task: Runnable) {
        executor.execute(task)
    }
}
