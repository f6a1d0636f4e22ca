/*
 * Decides when an ad view has stayed visible long enough to count an impression. Each check judges
 * the entry visible by pixel area or by intersecting ratio, depending on the constructor used.
 * While visible, it adds the uptime since the previous visible check to a running total. Targets
 * the total reaches are removed, fire is called and a fulfillment callback, if present, receives
 * them. The context is invalidated once no targets remain.
 */
package ads.runtime

import android.os.SystemClock
import visibility.DefaultViewObserverEntry
import visibility.ObserverBase
import visibility.ObserverContextCallback
import visibility.ObserverFulfillmentCallback

/**
 * Observer context which supports invalidation based on both visibility threshold and time threshold.
 *
 * At or above the given visibility threshold is considered visible.
 */
internal class ImpressionObserverContext : ObserverBase<DefaultViewObserverEntry> {

    override var oldObserverEntry = DefaultViewObserverEntry.EMPTY

    private val visibilityRatio: Double
    private val visibleAreaThreshold: Int
    private val pendingTimeMillis: MutableSet<Long>
    private var wasVisible = false
    private var visibleTimeMillis = 0L

    constructor(
        visibleAreaThreshold: Int,
        visibilityTimeMillisSet: Set<Long>,
        observerContextCallback: ObserverContextCallback<DefaultViewObserverEntry>,
    ) : super(observerContextCallback) {
        // Area mode never reads this ratio, because internalCheck compares the ratio only when the
        // area threshold is Int.MIN_VALUE.
        this.visibilityRatio = Double.MIN_VALUE
        this.visibleAreaThreshold = visibleAreaThreshold
        this.pendingTimeMillis = visibilityTimeMillisSet.copyNonNegative().toMutableSet()
    }

    constructor(
        visibilityRatio: Double,
        visibilityTimeMillisSet: Set<Long>,
        observerContextCallback: ObserverContextCallback<DefaultViewObserverEntry>,
    ) : super(observerContextCallback) {
        this.visibilityRatio = visibilityRatio
        // Int.MIN_VALUE is the marker that makes internalCheck use ratio mode.
        this.visibleAreaThreshold = Int.MIN_VALUE
        this.pendingTimeMillis = visibilityTimeMillisSet.copyNonNegative().toMutableSet()
    }

    /**
     * Negative durations are dropped, so they never become pending targets.
     */
    private fun Set<Long>.copyNonNegative(): Set<Long> {
        return filter { it >= 0L }.toSet()
    }

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        val currentTimeMillis = SystemClock.uptimeMillis()
        val isVisible = if (visibleAreaThreshold == Int.MIN_VALUE) {
            observerEntry.intersectingRatio >= visibilityRatio
        } else {
            observerEntry.intersectingPx >= visibleAreaThreshold
        }
        // Accumulation starts only after a visible previous check, unless a 0 ms target is
        // pending. For example, with targets {0, 1000}, a visible check at uptime 100 fulfils 0
        // and stores 100; a second visible check at 1200 adds 1100, which reaches 1000.
        val hasInitialImpression = wasVisible || pendingTimeMillis.contains(0L)
        // Losing visibility clears the total, so targets measure continuous visible time, not
        // cumulative time.
        if (!hasInitialImpression || !isVisible) {
            visibleTimeMillis = 0L
            previousTimeMillis = Long.MIN_VALUE
        } else {
            if (previousTimeMillis != Long.MIN_VALUE) {
                visibleTimeMillis += currentTimeMillis - previousTimeMillis
            }
            // Several targets reached in one check cause a single fire and are reported together.
            val fulfilledTimeMillis = pendingTimeMillis.filter { visibleTimeMillis >= it }.toSet()
            if (fulfilledTimeMillis.isNotEmpty()) {
                pendingTimeMillis.removeAll(fulfilledTimeMillis)
                fire(observerEntry)
                if (observerContextCallback is ObserverFulfillmentCallback<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (observerContextCallback as? ObserverFulfillmentCallback<DefaultViewObserverEntry>)
                        ?.onFulfilled(fulfilledTimeMillis)
                }
            }
            previousTimeMillis = currentTimeMillis
        }
        wasVisible = isVisible
    }

    override fun isInvalidated(): Boolean {
        return pendingTimeMillis.isEmpty()
    }

    /**
     * Pending targets are not restored, so targets that were already fulfilled stay removed.
     */
    override fun reset(force: Boolean) {
        super.reset(force)
        this.oldObserverEntry = DefaultViewObserverEntry.EMPTY
        this.visibleTimeMillis = 0L
        this.previousTimeMillis = Long.MIN_VALUE
        this.wasVisible = false
    }
}
