/*
 * Posts at most one delayed callback on the given Handler. schedule stores the callback and posts
 * the shared runnable only when no task is pending. cancel removes that runnable and drops the
 * callback.
 */
package app.ads.core

import android.os.Handler
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicBoolean

class DelayedTask2(private val handler: Handler) {

  fun interface Callback {

    fun onFired()
  }

  @VisibleForTesting
  val pending = AtomicBoolean(false)

  @VisibleForTesting
  val task = Runnable { backing?.onFired() }

  fun schedule(@IntRange(from = 0) delayMillis: Long, callback: Callback) {
    // compareAndSet makes sure only one of several concurrent schedule calls stores its callback
    // and posts.
    if (pending.compareAndSet(false, true)) {
      backing = callback
      handler.postDelayed(task, delayMillis)
    }
  }

  fun cancel() {
    if (pending.compareAndSet(true, false)) {
      handler.removeCallbacks(task)
      backing = null
    }
  }

  private var backing: Callback? = null
}
