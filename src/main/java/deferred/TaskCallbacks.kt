package deferred

import deferred.tasks.Task

/** Runs [block] with the result when the task succeeds (on the task's default executor, the main thread). */
fun <T> Task<T>.addOnSuccessListener(block: (T) -> Unit): Task<T> =
    addOnSuccessListener { result: T -> block(result) }

/** Same as [addOnSuccessListener]. */
fun <T> Task<T>.onSuccess(block: (T) -> Unit): Task<T> = addOnSuccessListener(block)

/** Runs [block] with the exception when the task fails. */
fun <T> Task<T>.onFailure(block: (Exception) -> Unit): Task<T> =
    addOnFailureListener { e -> block(e) }
