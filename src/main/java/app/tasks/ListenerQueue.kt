package app.tasks

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import deferred.tasks.Task

/**
 * A thread-safe queue of listeners.
 */
internal class ListenerQueue<TResult> {
    @GuardedBy("lock")
    @VisibleForTesting
    val listeners = ArrayDeque<CompletionTask<TResult>>()

    @GuardedBy("lock")
    @VisibleForTesting
    var draining = false

    private val lock = Any()

    /**
     * Adds a listener task to the queue.
     */
    fun addListener(executeResult: CompletionTask<TResult>) {
        synchronized(lock) {
            listeners.add(executeResult)
        }
    }

    /**
     * Removes the tasks from the queue one at a time and invokes them with the deferred. Returns at
     * once if the queue is empty or another thread is already draining it.
     */
    fun drainListeners(deferred: Task<TResult>) {
        synchronized(lock) {
            if (listeners.isEmpty() || draining) {
                return
            }
            // Only one thread drains at a time; other callers return at once and rely on this loop
            // to pick up listeners added meanwhile.
            draining = true
        }
        while (true) {
            val listener = synchronized(lock) {
                // Reset the flag under the same lock that saw the queue empty.
                listeners.removeFirstOrNull() ?: run {
                    draining = false
                    return
                }
            }
            // Called outside the lock, so other threads can keep adding listeners during the call;
            // the next pass takes them.
            listener.addOnCompleteListener(deferred)
        }
    }
}
