package deferred

import deferred.tasks.Task2

/** Runs [block] with the result when the task succeeds (on the task's default executor, the main thread). */
fun <T> Task2<T>.addOnSuccessListener(block: (T) -> Unit): Task2<T> =
    addOnSuccessListener { result: T -> block(result) }

/** Same as [addOnSuccessListener]. */
fun <T> Task2<T>.onSuccess(block: (T) -> Unit): Task2<T> = addOnSuccessListener(block)

/** Runs [block] with the exception when the task fails. */
fun <T> Task2<T>.onFailure(block: (Exception) -> Unit): Task2<T> =
    addOnFailureListener { e -> block(e) }
