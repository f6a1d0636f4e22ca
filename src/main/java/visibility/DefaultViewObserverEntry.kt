package visibility

import android.graphics.Rect

/**
 * @param intersectingRect     View 与屏幕的相交部分的 Rect, 高度: rect.height(), 宽度: rect.width()
 * @param isFullyIntersectingCenterHorizontal View 可见区域在水平方向是否覆盖屏幕中心
 * @param isFullyIntersectingCenterVertical   View 可见区域在垂直方向是否覆盖屏幕中心
 */
data class DefaultViewObserverEntry(
    /**
     * View 与屏幕的相交部分的 Rect, 高度: rect.height(), 宽度: rect.width()
     */
    val intersectingRect: Rect?,
    /**
     * 可见面积与 View 面积的比例, 最小为 0
     */
    val intersectingRatio: Double,
    /**
     * View 在屏幕上可见部分的面积（像素）
     */
    val intersectingPx: Int,
    /**
     * View 是否已附加到窗口并处于显示状态（且不在后台）
     */
    val attached: Boolean,
    /**
     * View 可见区域在水平方向是否覆盖屏幕中心
     */
    val isFullyIntersectingCenterHorizontal: Boolean,
    /**
     * View 可见区域在垂直方向是否覆盖屏幕中心
     */
    val isFullyIntersectingCenterVertical: Boolean,
    /**
     * 是否处于后台
     */
    val inBackground: Boolean
) : ViewObserverEntry {
    /**
     * 是否有可见面积
     */
    override val hasVisual: Boolean
        get() = intersectingPx > 0


    /**
     * EMPTY has no rect, zero ratio and zero area, and is neither attached nor in background, so
     * hasVisual is false. It is one shared instance; since its intersectingRect is null, it holds
     * no Rect that could be mutated.
     */
    companion object {
        /**
         * 默认空对象
         */
        val EMPTY = DefaultViewObserverEntry(
            intersectingRect = null,
            intersectingRatio = 0.0,
            intersectingPx = 0,
            attached = false,
            isFullyIntersectingCenterHorizontal = false,
            isFullyIntersectingCenterVertical = false,
            inBackground = false
        )
    }
}
