package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import android.os.SystemClock

import androidx.annotation.FloatRange
import androidx.annotation.VisibleForTesting

import visibility.ObserverContextCallback

/**
 * @param childViewCount ViewGroup 객체를 구성하고 있는 child View의 개수.
 * @param visibilityTimeMillis 아이템이 화면 내에 보여야 하는 시간. 노출 시간이 필요 없는 슬롯뷰의 경우에는 0 이하의 값을 지정할 것.
 * @param visibilityRatio 아이템의 노출 표준 (비율). [0.0, 1.0]
 * @param visibilityPx 아이템의 노출 표준 (픽셀). 비율과 픽셀 중 하나가 있으면 되지만, 동시에 있다면 픽셀을 우선합니다.
 * @param oneTime 한 번만 노출되는지 여부. 뷰가 다시 화면에 등장했더라도 다시 이벤트를 전달할 것인지에 대한 여부를 결정할 수 있습니다. true일 경우 이벤트 전달 없음.
 */
internal class ViewGroupImpressionContext(
    callback: ObserverContextCallback<ViewGroupObserverEntry>,
    private val childViewCount: Int,
    private val visibilityTimeMillis: Long,
    private val visibilityPx: Int = Int.MIN_VALUE,
    @FloatRange(from = 0.0, to = 1.0) private val visibilityRatio: Double = 0.0,
    private val oneTime: Boolean = true
) : ViewGroupContext(callback) {

    @VisibleForTesting
    internal val childVisibilityTimeMillis: MutableMap<Int, Long> = HashMap(childViewCount)

    @VisibleForTesting
    internal val childImpressionMap: MutableMap<Int, Boolean> = HashMap(childViewCount)

    override var oldObserverEntry = ViewGroupObserverEntry(listOf())

    /**
     * Hash of the last fired set, so an identical set is not fired twice in a row.
     */
    private var lastFiredHash = 0

    @VisibleForTesting
    internal fun checkVisibility(observerEntry: ViewObserverEntryWithId) =
        if (visibilityPx == Int.MIN_VALUE) {
            // The ratio applies only while visibilityPx keeps its Int.MIN_VALUE default. Any other
            // pixel value takes precedence.
            observerEntry.entry.intersectingRatio >= visibilityRatio
        } else {
            observerEntry.entry.intersectingPx >= visibilityPx
        } && (oneTime.not() || childImpressionMap[observerEntry.id] != true)

    @VisibleForTesting
    internal fun checkVisibleTime(observerEntry: ViewObserverEntryWithId, timeDiff: Long): Boolean {
        // Time accumulates per child id and is not reset when the child is filtered out. Example:
        // with a threshold of 1000, deltas of 400, 400 and 400 reach 1200 on the third check.
        val visibleTime = (childVisibilityTimeMillis[observerEntry.id] ?: 0L) + timeDiff
        childVisibilityTimeMillis[observerEntry.id] = visibleTime
        return if (visibleTime < visibilityTimeMillis) {
            false
        } else {
            childImpressionMap[observerEntry.id] = true
            true
        }
    }

    override fun isInvalidated() = if (!oneTime) {
        false
    } else {
        val values = childImpressionMap.values
        // Requires childViewCount children all marked impressed. A context that is not oneTime
        // never invalidates.
        values.size == childViewCount && values.all { it }
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = ViewGroupObserverEntry(listOf())
    }

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        val currentTimeMillis = SystemClock.uptimeMillis()
        // Until a previous time is recorded, a check adds no visible time.
        val timeDiff = if (previousTimeMillis > 0) {
            currentTimeMillis - previousTimeMillis
        } else {
            0L
        }

        val observingEntry = observerEntry.filter {
            checkVisibility(it) && checkVisibleTime(it, timeDiff)
        }

        // This is updated after filtering, so the next delta covers the interval since this check.
        previousTimeMillis = currentTimeMillis

        if (observingEntry.isNotEmpty()) {
            val newHash = observingEntry.hashWithId()
            if (newHash != lastFiredHash) {
                lastFiredHash = newHash
                fire(observingEntry)
            }
        }
    }
}
