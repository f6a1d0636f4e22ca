/*
 * Forwards a failed task's exception to one failure listener through an executor, and cancel
 * clears that listener. Delivery checks the listener again under the lock, so a cancel that lands
 * before the executor runs stops the callback.
 */
package app.tasks

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import app.ads.core.Assertions
import deferred.tasks.OnFailureListener
import deferred.tasks.Task
import java.util.concurrent.Executor

internal class FailureDispatcher<TResult>(private val executor: Executor, @GuardedBy("lock") @get:VisibleForTesting var listener: OnFailureListener?) : CompletionTask<TResult> {
    private val lock = Any()

    /**
     * Posts the failure to the listener on the executor, unless the task is incomplete, successful
     * or canceled, or the listener has been removed.
     */
    override fun addOnCompleteListener(deferred: Task<TResult>) {
        if (!deferred.isComplete || deferred.isSuccessful || deferred.isCanceled) {
            return
        }
        synchronized(lock) {
            if (listener == null) {
                return
            }
            // The listener is read again inside notifyFailure rather than captured here, because
            // it may be cleared before the executor runs.
            executor.execute { notifyFailure(this, deferred) }
        }
    }

    override fun cancel() {
        synchronized(lock) {
            listener = null
        }
    }

    private fun notifyFailure(stage: FailureDispatcher<TResult>, task: Task<TResult>) {
        // The callback runs while holding the lock, so cancel blocks until an in-progress callback
        // returns.
        synchronized(stage.lock) {
            if (stage.listener != null) {
                stage.listener!!.onFailure(Assertions.checkNotNull(task.exception, "Exception is null."))
            }
        }
    }
}
