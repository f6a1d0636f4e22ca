package app.ads.core

import java.util.concurrent.atomic.AtomicInteger

/**
 * Fires exactly one terminal callback: success after count completions, or the first failure.
 */
abstract class CompletionCounter(count: Int) {

  val tasksLeft = AtomicInteger(count)

  val completed: Boolean
    get() = tasksLeft.get() <= 0

  abstract fun onAllTasksCompleted()

  abstract fun onCompletedByError(errorMessage: String)

  fun taskCompleted() {
    val result = tasksLeft.decrementAndGet()
    // Only the call that reaches exactly zero fires, so completions past zero, or with a starting
    // count of zero, fire nothing.
    if (result == 0) {
      onAllTasksCompleted()
    }
  }

  fun taskFailed(errorMessage: String) {
    // Set the counter to a negative value so that later completions or failures fire no callbacks.
    val result = tasksLeft.getAndSet(-1)
    if (result > 0) {
      onCompletedByError(errorMessage)
    }
  }
}
