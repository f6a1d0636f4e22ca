package deferred.tasks

/** Runs a block once a task completes (in any state), on the main thread. */
object TaskCallbacks {
    @JvmStatic
    fun <T> onComplete(task: Task<T>, block: (Task<T>) -> Unit): Task<T> =
        task.addOnCompleteListener { block(it) }
}

fun <T> Task<T>.whenComplete(block: (Task<T>) -> Unit): Task<T> = TaskCallbacks.onComplete(this, block)
