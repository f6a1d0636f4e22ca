package app.ads.core

import android.os.Handler
import androidx.annotation.IntRange
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class DelayedTask(
    val handler: Handler,
    @IntRange(from = 0L) private val delayMs: Long,
    @IntRange(from = 100L) private val retryDelayMs: Long,
    private val callback: Callback
) {
    private val scheduled = AtomicBoolean(false)
    private val retryScheduled = AtomicBoolean(false)
    private val pendingRuns = AtomicInteger(0)
    /**
     * The first run comes after delayMs. Each run that leaves no other run queued then calls
     * schedule() while scheduled is still true, so it re-posts itself at retryDelayMs until cancel().
     */
    private val runnable = Runnable {
        if (pendingRuns.decrementAndGet() == 0) {
            retryScheduled.set(false)
            schedule()
        }
        callback.onExpired()
    }

    fun schedule() {
        if (scheduled.compareAndSet(false, true)) {
            pendingRuns.incrementAndGet()
            handler.postDelayed(runnable, delayMs)
        } else {
            // Calling schedule() again while armed queues at most one extra run.
            if (retryScheduled.compareAndSet(false, true)) {
                pendingRuns.incrementAndGet()
                handler.postDelayed(runnable, retryDelayMs)
            }
        }
    }

    fun cancel() {
        scheduled.set(false)
        retryScheduled.set(false)
        pendingRuns.set(0)

        handler.removeCallbacks(runnable)
    }

    fun interface Callback {
        fun onExpired()
    }
}
