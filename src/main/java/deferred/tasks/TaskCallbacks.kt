package deferred.tasks

/** Runs a block once a task completes (in any state), on the main thread. */
object TaskCallbacks {
    @JvmStatic
    fun <T> onComplete(task: Task2<T>, block: (Task2<T>) -> Unit): Task2<T> =
        task.addOnCompleteListener { block(it) }
}

fun <T> Task2<T>.whenComplete(block: (Task2<T>) -> Unit): Task2<T> = TaskCallbacks.onComplete(this, block)
