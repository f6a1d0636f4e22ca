package util

import deferred.tasks.DeferredTasks

/** Runs a listener callback on the main thread, after the caller returns (as the SDK's other callbacks are delivered). */
fun runCallback(block: () -> Unit) {
    DeferredTasks.async({ block() })
}
