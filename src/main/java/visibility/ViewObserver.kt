package visibility

import android.graphics.Rect
import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import ads.runtime.EntryChangeObserver
import ads.runtime.ImpressionObserverContext
import ads.runtime.ObserverTracker
import ads.runtime.ViewObserverImpl
import ads.runtime.ViewabilityTimer
import app.ads.core.DeviceUtils
import kotlin.math.max

/**
 * 监测 View 在屏幕中出现或移除的回调
 */
abstract class ViewObserver

/**
 * The internal constructor limits subclasses to this module. Only ViewObserverImpl receives
 * contexts from the observe* methods below.
 */
internal constructor() {
    /**
     * 开始监听 View
     *
     * @param view      要监听可视的 View
     * @param ignoreGlobalVisibility 是否无视全局可视状态, 默认 false
     */
    abstract fun observe(view: View, ignoreGlobalVisibility: Boolean = false)

    /**
     * 开始监听
     *
     * @param ignoreGlobalVisibility 是否无视全局可视状态, 默认 false
     */
    abstract fun observe(ignoreGlobalVisibility: Boolean = false)

    /**
     * 停止监听
     */
    abstract fun onStop()

    /**
     * 解除对 View 的绑定
     */
    abstract fun onDetach()

    fun observeCallback(
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        // Attaches only when this is a ViewObserverImpl; any other subclass is returned unchanged
        // and the callback is never wired. The same holds for every *Instance method.
        return attach(this, ObserverTracker(callback))
    }

    fun observeAttached(
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        // Same as observeCallback, but the callback is wrapped in EntryChangeObserver instead of
        // ObserverTracker.
        return attach(this, EntryChangeObserver(callback))
    }

    /**
     * 监控在 view 上满足一定时间（[durationMillis]）且最低可视比例（[ratio]）的状态，并通过回调 [callback] 通知结果。
     *
     * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
     * @param durationMillis 视觉占用时长（单位毫秒）
     * @param callback       可视状态变化回调
     * @return 当前 [ViewObserver]
     */
    fun observeRatioTimedInstance(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double, @IntRange(from = 0) durationMillis: Long,
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        // A single duration is wrapped in setOf, so this is observeRatioSetInstance with a
        // one-element set. Ratio variants take the context's ratio threshold; count variants its
        // visible-area threshold in pixels instead.
        return attach(
            this,
            ImpressionObserverContext(ratio, setOf(durationMillis), callback)
        )
    }

    /**
     * 监控在 view 上满足一定时间（[visibilityTimeMillisSet]）且最低可视比例（[ratio]）的状态，并通过回调 [callback] 通知结果。
     *
     * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
     * @param visibilityTimeMillisSet 视觉占用时长集合（单位毫秒）
     * @param callback         可视状态变化回调
     * @return 当前 [ViewObserver]
     */
    fun observeRatioSetInstance(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double, visibilityTimeMillisSet: Set<Long>,
        callback: ObserverFulfillmentCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        // Unlike the other variants, this takes an ObserverFulfillmentCallback. The set is passed
        // as given, including an empty one.
        return attach(
            this,
            ImpressionObserverContext(ratio, visibilityTimeMillisSet, callback)
        )
    }

    /**
     * 监控在 view 上满足一定时间（[durationMillis]）且一定次数（[count]）的状态，并通过回调 [callback] 通知结果。
     *
     * @param count    需要满足条件的次数
     * @param durationMillis 视觉占用时长（单位毫秒）
     * @param callback 可视状态变化回调
     * @return 当前 [ViewObserver]
     */
    fun observeCountTimedInstance(
        @IntRange(from = 1) count: Int, @IntRange(from = 0) durationMillis: Long,
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        return attach(
            this,
            ImpressionObserverContext(count, setOf(durationMillis), callback)
        )
    }

    /**
     * 监控在 view 上满足一定时间（[visibilityTimeMillisSet]）且一定次数（[count]）的状态，并通过回调 [callback] 通知结果。
     *
     * @param count    需要满足条件的次数
     * @param visibilityTimeMillisSet 视觉占用时长集合（单位毫秒）
     * @param callback         可视状态变化回调
     * @return 当前 [ViewObserver]
     */
    fun observeCountSetInstance(
        @IntRange(from = 1) count: Int, visibilityTimeMillisSet: Set<Long>,
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        return attach(
            this,
            ImpressionObserverContext(count, visibilityTimeMillisSet, callback)
        )
    }

    /**
     * 监控 view 的可视比例（[ratio]）达到并持续一定时间（[timeMillis]），通过 [callback] 通知
     *
     * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
     * @param timeMillis 视觉占用时长（单位毫秒）
     * @param callback        可视状态变化回调
     * @return 当前 [ViewObserver]
     */
    fun observeRatioOnceInstance(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double, @IntRange(from = 0) timeMillis: Long,
        callback: ObserverContextCallback<DefaultViewObserverEntry>
    ): ViewObserver {
        // This uses ViewabilityTimer rather than ImpressionObserverContext, so the ratio and
        // duration go to a different tracker type.
        return attach(
            this,
            ViewabilityTimer(ratio, timeMillis, callback)
        )
    }

    companion object {
        /**
         * 监测 view 在窗口中出现或移除的回调
         *
         * @param callback 监听回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observe(
            callback: ObserverContextCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // Each call builds a new ViewObserverImpl. Calling this twice on one view yields two
            // independent observers with separate callbacks.
            return create(ObserverTracker(callback))
        }

        /**
         * 监测 view 在窗口中出现或移除的回调
         *
         * @param callback 监听回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeShown(
            callback: ObserverContextCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // Same as observe, but the callback is wrapped in EntryChangeObserver.
            return create(EntryChangeObserver(callback))
        }

        /**
         * 监控在 view 上满足一定时间（[durationMillis]）且最低可视比例（[ratio]）的状态，并通过回调 [callback] 通知结果。
         *
         * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
         * @param durationMillis 视觉占用时长（单位毫秒）
         * @param callback         可视状态变化回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeRatioTimed(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            @IntRange(from = 0) durationMillis: Long,
            callback: ObserverContextCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return create(
                ImpressionObserverContext(ratio, setOf(durationMillis), callback)
            )
        }

        /**
         * 监控在 view 上满足一定时间（[visibilityTimeMillisSet]）且最低可视比例（[ratio]）的状态，并通过回调 [callback] 通知结果。
         *
         * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
         * @param visibilityTimeMillisSet 视觉占用时长集合（单位毫秒）
         * @param callback         可视状态变化回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeRatioSet(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            visibilityTimeMillisSet: Set<Long>,
            callback: ObserverFulfillmentCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return create(
                ImpressionObserverContext(ratio, visibilityTimeMillisSet, callback)
            )
        }

        /**
         * 监控在 view 上满足一定时间（[durationMillis]）且一定次数（[count]）的状态，并通过回调 [callback] 通知结果。
         *
         * @param count    需要满足条件的次数
         * @param durationMillis 视觉占用时长（单位毫秒）
         * @param callback 可视状态变化回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeCountTimed(
            @IntRange(from = 1) count: Int,
            @IntRange(from = 0) durationMillis: Long,
            callback: ObserverContextCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return create(
                ImpressionObserverContext(count, setOf(durationMillis), callback)
            )
        }

        /**
         * 监控在 view 上满足一定时间（[visibilityTimeMillisSet]）且一定次数（[count]）的状态，并通过回调 [callback] 通知结果。
         *
         * @param count    需要满足条件的次数
         * @param visibilityTimeMillisSet 视觉占用时长集合（单位毫秒）
         * @param callback         可视状态变化回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeCountSet(
            @IntRange(from = 1) count: Int,
            visibilityTimeMillisSet: Set<Long>,
            callback: ObserverFulfillmentCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return create(
                ImpressionObserverContext(count, visibilityTimeMillisSet, callback)
            )
        }

        /**
         * 监控 view 的可视比例（[ratio]）达到并持续一定时间（[timeMillis]），通过 [callback] 通知
         *
         * @param ratio 视觉占用比例，View 在屏幕中比例大于 [ratio] 的部分才算是可视的
         * @param timeMillis 视觉占用时长（单位毫秒）
         * @param callback        可视状态变化回调
         * @return 创建的 [ViewObserver]
         */
        @JvmStatic
        fun View.observeRatioOnce(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            @IntRange(from = 0) timeMillis: Long,
            callback: ObserverContextCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // The companion ViewabilityTimer variant. It needs no prior ViewObserver, because
            // create supplies a fresh ViewObserverImpl.
            return create(
                ViewabilityTimer(ratio, timeMillis, callback)
            )
        }

        /**
         * 将监听上下文交给 [ViewObserverImpl]，其他实现保持不变
         */
        private fun attach(
            observer: ViewObserver,
            actualObserverContext: ViewObserverContext<out ViewObserverEntry>
        ): ViewObserver {
            if (observer is ViewObserverImpl) {
                // The cast only widens the out-projection so onAttach accepts it. Generics are
                // erased, so the entry type is not checked at runtime.
                observer.onAttach(actualObserverContext as ViewObserverContext<ViewObserverEntry>)
            }
            // The argument is always returned, so calls can be chained whether or not a context
            // was attached.
            return observer
        }

        /**
         * 当前 [View] 是否处于显示状态
         */
        fun isShown(view: View): Boolean {
            // View.isShown covers the visibility of the view and its ancestors; attachment to a
            // window is required as well.
            return view.isAttachedToWindow && view.isShown
        }

        /**
         * 为 [View] 创建 [ViewObserver] 并绑定监听上下文
         */
        fun View.create(
            observerContext: ViewObserverContext<out ViewObserverEntry>,
            currentObserverEntry: (View, Boolean) -> ViewObserverEntry? = { _, _ -> null }
        ): ViewObserver {
            // By default currentObserverEntry returns null for every view and flag.
            val observer = ViewObserverImpl(this, currentObserverEntry)
            attach(observer, observerContext)
            return observer
        }

        /**
         * 为 ViewGroup 创建 [ViewObserver], [currentObserverEntry] 计算其子 View 的可视状态
         */
        fun observeViewGroup(
            view: View,
            observerContext: ViewObserverContext<out ViewObserverEntry>,
            currentObserverEntry: (View, Boolean) -> ViewObserverEntry?
        ): ViewObserver = view.create(observerContext, currentObserverEntry)

        /**
         * [View] 当前的可视状态
         */
        fun entryOf(view: View, ignoreGlobalVisibility: Boolean): DefaultViewObserverEntry =
            view.dispatchEntry(ignoreGlobalVisibility)


        /**
         * 计算 [View] 当前在屏幕中的可视状态
         *
         * @return View 在窗口中的可见区域、比例和显示状态
         */
        fun View.dispatchEntry(
            /**
             * 是否无视全局可视状态
             */
            ignoreGlobalVisibility: Boolean = false
        ): DefaultViewObserverEntry {
            // With ignoreGlobalVisibility, inBackground is always false, so only the view's own
            // state decides the result.
            val inBackground =
                if (ignoreGlobalVisibility) false else GlobalVisibility.isTracking
            // Both causes report attached = false. The inBackground field is what tells a
            // global-state result apart from a hidden or detached view.
            if (!isShown(this) || inBackground) {
                return DefaultViewObserverEntry(
                    intersectingRect = null,
                    intersectingRatio = 0.0,
                    intersectingPx = 0,
                    attached = false,
                    isFullyIntersectingCenterHorizontal = false,
                    isFullyIntersectingCenterVertical = false,
                    inBackground = inBackground
                )
            }
            // This runs before the ratio below is computed, so the view's own area is never zero
            // there. A zero-size view still reports attached = true.
            if (width <= 0 || height <= 0) {
                return DefaultViewObserverEntry(
                    intersectingRect = null,
                    intersectingRatio = 0.0,
                    intersectingPx = 0,
                    attached = true,
                    isFullyIntersectingCenterHorizontal = false,
                    isFullyIntersectingCenterVertical = false,
                    inBackground = inBackground
                )
            }
            val globalRect = Rect()
            // This returns false when no part of the view is visible. That case yields attached =
            // true with zero area, which differs from the hidden case above.
            return if (getGlobalVisibleRect(globalRect)) {
                // If the screen size is null, the center falls back to 0. The center tests then
                // pass only for a rect touching the left or top edge. For example, a width of 1080
                // gives a center of 540f.
                val screenCenterX = ((DeviceUtils.getScreenWidthPx(context) ?: 0) / 2f)
                val screenCenterY = ((DeviceUtils.getScreenHeightPx(context) ?: 0) / 2f)
                // These locals shadow View.width and View.height, so this.width and this.height
                // below are the full view size while width and height are the visible part.
                val width = globalRect.width()
                val height = globalRect.height()
                // Example: a 200x100 view with 200x50 visible gives 10000 / 20000 = 0.5. The
                // center tests are inclusive, so an edge lying exactly on the center still counts.
                DefaultViewObserverEntry(
                    intersectingRect = globalRect,
                    intersectingRatio = max(
                        0.0, width * height / (this.width * this.height).toDouble()
                    ),
                    intersectingPx = max(0, width * height),
                    attached = true,
                    isFullyIntersectingCenterHorizontal = globalRect.left <= screenCenterX && globalRect.right >= screenCenterX,
                    isFullyIntersectingCenterVertical = globalRect.top <= screenCenterY && globalRect.bottom >= screenCenterY,
                    inBackground = inBackground
                )
            } else DefaultViewObserverEntry(
                intersectingRect = null,
                intersectingRatio = 0.0,
                intersectingPx = 0,
                attached = true,
                isFullyIntersectingCenterHorizontal = false,
                isFullyIntersectingCenterVertical = false,
                inBackground = inBackground
            )
        }
    }
}
