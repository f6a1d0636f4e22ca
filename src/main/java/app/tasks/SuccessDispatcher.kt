package app.tasks

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import app.ads.core.Assertions
import deferred.tasks.OnSuccessListener
import deferred.tasks.Task
import java.util.concurrent.Executor

internal class SuccessDispatcher<TResult>(private val executor: Executor, @GuardedBy("lock") @get:VisibleForTesting var listener: OnSuccessListener<in TResult>?) : CompletionTask<TResult> {
    private val lock = Any()


    /**
     * Posts the result to the listener on the executor once the task has succeeded, unless the
     * listener has been removed.
     */
    override fun addOnCompleteListener(deferred: Task<TResult>) {
        // Tasks that are not yet complete or did not succeed are ignored; nothing is queued for later.
        if (!deferred.isComplete || !deferred.isSuccessful) {
            return
        }
        synchronized(lock) {
            if (listener == null) {
                return
            }
            executor.execute { notifySuccess(this, deferred) }
        }
    }


    override fun cancel() {
        synchronized(lock) { listener = null }
    }

    /**
     * Rechecks under the lock because cancel() may run between posting and execution; onSuccess
     * holds the lock throughout.
     */
    private fun notifySuccess(stage: SuccessDispatcher<TResult>, task: Task<TResult>) {
        synchronized(stage.lock) {
            if (stage.listener != null) stage.listener!!.onSuccess(Assertions.checkNotNull(task.result, "Result is null."))
        }
    }
}
