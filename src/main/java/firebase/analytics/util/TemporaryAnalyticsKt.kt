package firebase.analytics.util

import com.google.firebase.analytics.FirebaseAnalytics
import firebase.analytics.internal.AnalyticsHolder

/**
 * Temporarily sets the `FirebaseAnalytics` instance for the duration of the given [block].
 *
 * This function replaces the current Analytics instance in [AnalyticsHolder] with the provided
 * [analytics] instance and executes the given [block]. Once the [block] is completed,
 * the original Analytics instance is restored. The operation is synchronized on a lock
 * guarding the shared Analytics instance.
 *
 * ## Example Usage:
 * ```
 * val customAnalytics: FirebaseAnalytics = ...
 * withTemporaryAnalytics(customAnalytics) {
 *     // Logic that temporarily uses `customAnalytics`
 * }
 * ```
 *
 * @param analytics The `FirebaseAnalytics` instance to use temporarily within the [block] execution.
 * @param block A lambda containing the logic to execute with the temporary Analytics instance.
 */
public fun withTemporaryAnalytics(
    analytics: FirebaseAnalytics,
    block: () -> Unit,
): Unit =
    synchronized(AnalyticsHolder.lock()) {
        // The previous instance is read inside the lock, so it is the one in place when this block
        // began. A nested call on the same thread re-enters the lock and restores instances in
        // reverse order.
        val prev = AnalyticsHolder.getAnalytics()
        AnalyticsHolder.setAnalytics(analytics)
        try {
            // The block runs while holding the lock, so callers on other threads wait until it
            // returns.
            block()
        } finally {
            // This runs in finally, so an exception from the block never leaves the temporary
            // instance installed.
            AnalyticsHolder.setAnalytics(prev)
        }
    }
