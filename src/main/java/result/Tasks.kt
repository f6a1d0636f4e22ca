package result

import deferred.tasks.DeferredTasks
import deferred.tasks.Task

/** Waits for the task off the main thread: its result, or its failure thrown. */
fun <T> Task<T>.getOrThrow(): T? = DeferredTasks.await(this)
