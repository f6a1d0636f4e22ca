package result

import deferred.tasks.DeferredTasks
import deferred.tasks.Task2

/** Waits for the task off the main thread: its result, or its failure thrown. */
fun <T> Task2<T>.getOrThrow(): T? = DeferredTasks.await(this)
