package ads.runtime

import android.os.SystemClock
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import java.util.concurrent.atomic.AtomicBoolean
import visibility.DefaultViewObserverEntry
import visibility.ObserverBase
import visibility.ObserverContextCallback

/**
 * [ViewabilityTimer] checks the visibility status and calculates the elapsed time after verifying
 * that the visibility ratio exceeds a threshold. The viewability event is fired when the
 * cumulative elapsed time surpasses the specified [durationMillis].
 *
 * @param threshold The minimum visibility ratio considered necessary for counting elapsed time.
 */
internal class ViewabilityTimer(
    @FloatRange(from = 0.0, to = 1.0)
    private val threshold: Double,
    @IntRange(from = 0)
    private val durationMillis: Long,
    observerContextCallback: ObserverContextCallback<DefaultViewObserverEntry>,
) : ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {

    override val fired = AtomicBoolean(false)
    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    override fun isInvalidated(): Boolean = false

    private var elapsedMillis: Long = 0L
    private var aboveThreshold: Boolean = false
    private var firedFlag = false

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
        elapsedMillis = 0L
        previousTimeMillis = Long.MIN_VALUE
        aboveThreshold = false
        firedFlag = false
    }

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        // uptimeMillis is monotonic, so wall-clock changes never skew elapsed time.
        val currentTimeMillis = SystemClock.uptimeMillis()
        val ratio = observerEntry.intersectingRatio
        val isAboveThreshold = ratio >= threshold

        // Time accrues only between consecutive above-threshold checks. A first crossing only
        // resets the count, unless durationMillis is 0, in which case the first qualifying check
        // fires.
        when {
            // above threshold and was already above it, or no duration is required
            isAboveThreshold && (aboveThreshold || durationMillis == 0L) -> {
                // Long.MIN_VALUE means no start time. For example, with duration 300 and checks at
                // 1000, 1400 and 1800 ms: the first resets, the second records the start, and the
                // third adds 400 and fires.
                if (previousTimeMillis != Long.MIN_VALUE) {
                    elapsedMillis += currentTimeMillis - previousTimeMillis
                }

                // firedFlag limits firing to once per visible stretch.
                if (!firedFlag && elapsedMillis >= durationMillis) {
                    firedFlag = true
                    fire(observerEntry)
                    fired.set(true)
                }

                previousTimeMillis = currentTimeMillis
            }

            // below threshold, or just crossed it while a duration is required
            else -> {
                // After firing, losing all intersection fires once more and rearms. Dropping below
                // threshold while still intersecting only restarts the count.
                if (firedFlag && !observerEntry.hasVisual) {
                    firedFlag = false
                    fire(observerEntry)
                    fired.set(true)
                }
                elapsedMillis = 0L
                previousTimeMillis = Long.MIN_VALUE
            }
        }

        // Stored after the branch so the next check compares against this one.
        aboveThreshold = isAboveThreshold
    }
}
