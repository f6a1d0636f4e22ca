/*
 * Draws a row of page indicators over a horizontally scrolling RecyclerView and advances its pages
 * automatically until the user takes over. onDrawOver attaches the scroll listener on first use,
 * works out the current page and fractional scroll offset, and hands them to a CapsuleDrawer or a
 * CircleDrawer depending on state. A ValueAnimator fills the current capsule over the progress
 * duration, then smooth-scrolls to the next page, and the scroll listener restarts the fill once
 * the list settles. A drag that lands on a different page switches state to USER_SCROLL for good,
 * which stops auto advancing and switches to circle indicators. The rectangles from the last draw
 * are exposed as accessibility virtual views.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Size
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRect
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.SnapHelper
import com.naver.gfpsdk.mediation.nda.R
import kotlin.collections.emptyList
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Acts as an item decoration that paints indicators in onDrawOver and also owns the auto-advance
 * animation and scroll tracking, so state is shared between drawing and the listener.
 */
internal class AutoTransitionPageIndicator(
    private val context: Context,
    private val styleOptions: StyleOptions = StyleOptions(),
    private val autoTransitionOptions: AutoTransitionOptions = AutoTransitionOptions(),
    private val progressAnimationOptions: ProgressAnimationOptions = ProgressAnimationOptions(),
) : RecyclerView.ItemDecoration(), SlotItemDecoration {
    /**
     * Resource ids only; IndicatorDrawer resolves them to pixels and colors on every draw.
     */
    data class StyleOptions(
        @DimenRes val indicatorSize: Int = R.dimen.gfp__ad__indicator_size,
        @DimenRes val spaceBetweenIndicator: Int = R.dimen.gfp__ad__space_between_indicator,
        @DimenRes val activeWidth: Int =
            R.dimen.gfp__ad__recycler_view_auto_transition_active_indicator_width,
        @DimenRes val bottomMargin: Int = R.dimen.gfp__ad__indicator_above_cta_margin,
        @ColorRes val activeColor: Int =
            R.color.gfp__ad__recycler_view_auto_transition_active_indicator_color,
        @ColorRes val inactiveColor: Int =
            R.color.gfp__ad__recycler_view_auto_transition_inactive_indicator_color,
    )

    /**
     * Duration in milliseconds and easing of the smooth scroll from one page to the next.
     */
    data class AutoTransitionOptions(
        val duration: Int = 600,
        val interpolator: Interpolator = PathInterpolator(0.65f, 0.0f, 0.35f, 1.0f),
    )

    /**
     * How long, in milliseconds, the active capsule takes to fill before the next page is scrolled
     * to.
     */
    data class ProgressAnimationOptions(
        val duration: Int = 3000,
        val interpolator: Interpolator = LinearInterpolator(),
    )

    /**
     * Indicator bounds from the most recent drawIndicators pass, read by getAccessibilityInfos;
     * stays unchanged when a draw returns early.
     */
    private var accessibilityRects: List<RectF> = emptyList()

    @VisibleForTesting
    var transitionAnimator: ValueAnimator? = null

    @VisibleForTesting
    var transitionProgress: Float = 0f

    @VisibleForTesting
    var parentRecyclerView: RecyclerView? = null

    /**
     * Page that was first visible when the current drag began, or -1 once the list has settled, in
     * which case onDrawOver falls back to the first visible item.
     */
    @VisibleForTesting
    var userDragStartedPosition = -1

    @VisibleForTesting
    var isUserDragging: Boolean = false

    /**
     * Marks a scroll started by smoothScrollToPage so the idle handler restarts the fill even if
     * the snap distance is not yet zero.
     */
    private var isSmoothScrolling = false

    /**
     * USER_SCROLL is only entered from maySwitchToUserDragState and nothing leaves it;
     * AUTO_SCROLL_COMPLETED is set when the last page's fill ends.
     */
    @VisibleForTesting
    var state: State = State.AUTO_SCROLL_ONGOING

    private val RecyclerView.linearLayoutManager: LinearLayoutManager?
        get() = layoutManager as? LinearLayoutManager

    private val RecyclerView.snapHelper: SnapHelper?
        get() = onFlingListener as? SnapHelper

    /**
     * Adapter position of the view the attached SnapHelper would snap to, or NO_POSITION when the
     * layout manager is not linear, no SnapHelper is the fling listener, or no snap view exists.
     */
    private val RecyclerView.snapPosition: Int
        get() {
            val linearLayoutManager = linearLayoutManager ?: return NO_POSITION
            return snapHelper?.findSnapView(linearLayoutManager)?.let { view ->
                linearLayoutManager.getPosition(view)
            } ?: NO_POSITION
        }

    /**
     * Horizontal pixels still left to the final snap, taken from index 0 of the SnapHelper result;
     * 0 whenever that cannot be computed.
     */
    private val RecyclerView.snapDistance: Int
        get() {
            val linearLayoutManager = linearLayoutManager ?: return 0
            val snapHelper = snapHelper
            val snapView = snapHelper?.findSnapView(linearLayoutManager)

            val snapDistance =
                if (snapHelper != null && snapView != null) {
                    snapHelper.calculateDistanceToFinalSnap(linearLayoutManager, snapView)
                } else {
                    null
                }

            return snapDistance?.get(0) ?: 0
        }

    /**
     * Shared by every drawer; its color is set right before each shape is drawn.
     */
    private val paint = Paint().apply { isAntiAlias = true }

    private val scrollListener = AutoScrollListener()

    /**
     * Removing from the previously known list first keeps the listener registered on at most one
     * RecyclerView.
     */
    private fun setupScrollListener(recyclerView: RecyclerView?) {
        parentRecyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.addOnScrollListener(scrollListener)
    }

    /**
     * Distance is measured between view left edges when the target is laid out; otherwise it is
     * estimated from page widths, e.g. current page 2 of width 300 and target 4 gives 600 pixels.
     */
    private fun RecyclerView.smoothScrollToPage(targetPage: Int) {
        val linearLayoutManager = linearLayoutManager ?: return
        val currentPage = linearLayoutManager.findFirstVisibleItemPosition().takeIf { it != NO_POSITION } ?: return
        val currentView = linearLayoutManager.findViewByPosition(currentPage) ?: return

        val nextView = linearLayoutManager.findViewByPosition(targetPage)
        val distance =
            if (nextView != null) {
                nextView.left - currentView.left
            } else {
                (targetPage - currentPage) * currentView.width
            }

        // A zero distance starts no scroll, so isSmoothScrolling stays false and the idle handler
        // is not triggered by this call.
        if (distance != 0) {
            isSmoothScrolling = true
            smoothScrollBy(
                distance,
                0,
                autoTransitionOptions.interpolator,
                autoTransitionOptions.duration,
            )
        }
    }

    /**
     * Resumes a paused animator so a drag that returned to the same page keeps its fill; any other
     * existing animator is cancelled and replaced, so the fill restarts from 0.
     */
    @VisibleForTesting
    fun startTransitionAnimation(recyclerView: RecyclerView) {
        transitionAnimator?.let {
            if (it.isPaused) {
                it.resume()
                return
            }
        }

        transitionAnimator?.cancel()

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = progressAnimationOptions.duration.toLong()
            interpolator = progressAnimationOptions.interpolator

            // Each frame stores the fraction and invalidates the list so onDrawOver repaints the
            // capsule.
            addUpdateListener { animator ->
                transitionProgress = animator.animatedValue as Float
                recyclerView.invalidate()
            }

            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // onAnimationEnd also runs after cancel; an animator stopped part-way
                        // leaves the progress below 1, so it does not advance the page.
                        if (transitionProgress < 1f) return

                        recyclerView.linearLayoutManager?.let { layoutManager ->
                            val nextPage = layoutManager.findFirstVisibleItemPosition() + 1
                            // On the last page there is nothing to scroll to, so auto advancing
                            // ends and the fill is not started again.
                            if (nextPage < layoutManager.itemCount) {
                                recyclerView.smoothScrollToPage(nextPage)
                            } else {
                                state = State.AUTO_SCROLL_COMPLETED
                            }
                        }
                    }
                },
            )
            start()
        }.let {
            // Kept so pauseAnimation, resumeAnimation and the scroll listener can pause, cancel or
            // resume this run.
            transitionAnimator = it
        }
    }

    /**
     * Only the USER_SCROLL state uses plain circles; both auto states draw capsules with the
     * progress fill.
     */
    @VisibleForTesting
    fun drawIndicators(
        canvas: Canvas,
        parent: RecyclerView,
        itemCount: Int,
        currentPage: Int,
        offset: Float,
    ) {
        val indicatorDrawer =
            when (state) {
                State.USER_SCROLL -> CircleDrawer(canvas, parent, itemCount, currentPage, offset)
                else -> CapsuleDrawer(canvas, parent, itemCount, currentPage, offset)
            }

        indicatorDrawer.drawIndicators()
    }

    enum class State {
        AUTO_SCROLL_ONGOING,
        AUTO_SCROLL_COMPLETED,
        USER_SCROLL,
    }

    /**
     * Built anew for each draw, so all sizes, colors and positions reflect the current resources
     * and list size; subclasses only decide how the current and next pages look and how wide they
     * are.
     */
    @VisibleForTesting
    abstract inner class IndicatorDrawer(
        val canvas: Canvas,
        parent: RecyclerView,
        val itemCount: Int,
        val currentPage: Int,
        offset: Float,
    ) {
        val indicatorSize = context.resources.getDimensionPixelSize(styleOptions.indicatorSize)
        val indicatorSpacing = context.resources.getDimensionPixelSize(styleOptions.spaceBetweenIndicator)
        val bottomMargin = context.resources.getDimensionPixelSize(styleOptions.bottomMargin)

        @ColorInt
        val activeColor = ContextCompat.getColor(context, styleOptions.activeColor)

        @ColorInt
        val inactiveColor = ContextCompat.getColor(context, styleOptions.inactiveColor)
        open val activeWidth = context.resources.getDimensionPixelSize(styleOptions.activeWidth)
        val inactiveWidth = indicatorSize

        /**
         * Widths of every indicator except the active one plus all gaps, e.g. 4 items, inactive 6
         * and spacing 4 give 3*6 + 3*4 = 30, and with active 20 the total is 50.
         */
        val totalInactiveWidth by lazy { (itemCount - 1) * inactiveWidth + (itemCount - 1) * indicatorSpacing }
        val totalWidth by lazy { activeWidth + totalInactiveWidth }
        val totalSize by lazy { Size(totalWidth, indicatorSize) }
        /**
         * Lazy so that an overridden activeWidth in a subclass is already in effect when the row
         * width is measured.
         */
        val position by lazy { parent.getIndicatorPosition(bottomMargin, totalSize) }
        val clampedOffset = offset.absoluteValue.coerceIn(0f, 1f)
        /**
         * Rounds away from zero so any partial scroll points at the neighbour in that direction,
         * e.g. page 2 with offset 0.3 gives 3 and -0.3 gives 1; at offset 0 it equals currentPage,
         * which drawIndicators matches first.
         */
        val nextPage =
            (currentPage + if (offset > 0) ceil(offset).toInt() else floor(offset).toInt())
                .coerceIn(0, itemCount - 1)
        val startX: Float
            get() = position.x
        val y: Float
            get() = position.y

        private fun RecyclerView.getDefaultPosition(
            bottomMargin: Int,
            totalSize: Size,
        ): PointF {
            // Centers the row horizontally, e.g. list width 360 and row width 50 give x = 155, and
            // places it bottomMargin above the bottom padding.
            val x = (width - totalSize.width) / 2f
            val y = height - paddingBottom - totalSize.height - bottomMargin
            return PointF(x, y.toFloat())
        }

        private fun RecyclerView.getCustomPosition(
            bottomMargin: Int,
            totalSize: Size,
        ): PointF? {
            // Yields null when the adapter is not an AdRecyclerAdapter or has no items, which
            // makes getIndicatorPosition use the default position.
            val caseFirstSlot =
                (adapter as? AdRecyclerAdapter)
                    ?.takeIf { it.itemCount > 0 }
                    ?.slotGrid
                    ?.getAspectRatioCase(0)

            val recyclerAdapterRect =
                Rect().apply {
                    top = paddingTop
                    left = paddingLeft
                    right = width - paddingRight
                    bottom = height - paddingBottom
                }

            val pageImageBottomMargin =
                Rect().apply {
                    bottom = bottomMargin
                }

            return caseFirstSlot?.getIndicatorPos(
                recyclerAdapterRect,
                totalSize,
                pageImageBottomMargin,
                this,
            )
        }

        internal fun RecyclerView.getIndicatorPosition(
            bottomMargin: Int,
            totalSize: Size,
        ): PointF {
            // The custom position wins whenever the first slot's case provides one.
            return getCustomPosition(bottomMargin, totalSize) ?: getDefaultPosition(bottomMargin, totalSize)
        }

        // Draws into an offscreen layer with the given alpha, when one is set.
        fun Canvas.withAlpha(
            alpha: Float?,
            drawAction: Canvas.() -> Unit,
        ) {
            // An alpha of 0.5 becomes 127; with null no layer is saved, so drawing goes straight
            // to the canvas.
            val alphaVal = alpha?.let { (255 * alpha).toInt() }
            val saveCount = alphaVal?.let { saveLayerAlpha(null, it) }
            try {
                drawAction()
            } finally {
                // Restoring in finally keeps the canvas save stack balanced even if the draw
                // action throws.
                saveCount?.let { restoreToCount(it) }
            }
        }

        fun drawCircle(
            canvas: Canvas,
            startX: Float,
            y: Float,
            color: Int,
            alpha: Float? = null,
        ) {
            paint.color = color
            canvas.withAlpha(alpha) {
                val radius = indicatorSize.toFloat() / 2f
                drawCircle(startX + radius, y + radius, radius, paint)
            }
        }

        fun drawIndicatorShape(
            canvas: Canvas,
            startX: Float,
            y: Float,
            indicatorWidth: Float,
            color: Int,
            alpha: Float? = null,
        ) {
            paint.color = color
            canvas.withAlpha(alpha) {
                when {
                    // Anything wider than a dot is drawn as a capsule with fully rounded ends; at
                    // exactly the inactive width it collapses to a circle.
                    indicatorWidth > inactiveWidth -> {
                        drawRoundRect(
                            RectF(startX, y, startX + indicatorWidth, y + indicatorSize),
                            indicatorSize / 2f,
                            indicatorSize / 2f,
                            paint,
                        )
                    }
                    else -> {
                        // No alpha is passed here because this call already runs inside the layer
                        // opened by withAlpha.
                        drawCircle(this, startX, y, color)
                    }
                }
            }
        }

        /**
         * Lays indicators out left to right, each placed after the previous width plus spacing; in
         * CapsuleDrawer the current and next widths always sum to active plus inactive, so the row
         * keeps its total width while scrolling.
         */
        fun drawIndicators() {
            val indicatorRects = mutableListOf<RectF>()
            var xPos = startX
            repeat(itemCount) { index ->
                val width =
                    when (index) {
                        currentPage -> onCurrentPage(xPos)
                        nextPage -> onNextPage(xPos)
                        else -> onOtherPage(xPos)
                    }
                indicatorRects.add(RectF(xPos, y, xPos + width, y + indicatorSize))
                xPos += width + indicatorSpacing
            }
            // Replaces the whole list each pass so accessibility bounds follow the latest layout.
            accessibilityRects = indicatorRects
        }

        abstract fun onCurrentPage(startX: Float): Float

        abstract fun onNextPage(startX: Float): Float

        open fun onOtherPage(startX: Float): Float {
            drawCircle(canvas, startX, y, inactiveColor)
            return inactiveWidth.toFloat()
        }
    }

    @VisibleForTesting
    inner class CapsuleDrawer(
        canvas: Canvas,
        parent: RecyclerView,
        itemCount: Int,
        currentPage: Int,
        offset: Float,
    ) : IndicatorDrawer(canvas, parent, itemCount, currentPage, offset) {
        override fun onCurrentPage(startX: Float): Float {
            // The current capsule shrinks as the page scrolls away, e.g. active 20, inactive 6 and
            // offset 0.25 give factor 0.75 and width 16.5.
            val progressFactor = 1 - clampedOffset
            val indicatorWidth = inactiveWidth + (activeWidth - inactiveWidth) * progressFactor
            drawIndicatorShape(canvas, startX, y, indicatorWidth, inactiveColor)

            // The fill grows with the timer inside that capsule and fades by the same factor, e.g.
            // progress 0.5 gives a fill of 11.25 drawn at alpha 191.
            val activeIndicatorWidth = inactiveWidth + (indicatorWidth - inactiveWidth) * transitionProgress
            drawIndicatorShape(canvas, startX, y, activeIndicatorWidth, activeColor, progressFactor)

            return indicatorWidth
        }

        override fun onNextPage(startX: Float): Float {
            // Mirrors the current page: the neighbour widens toward the active width and its
            // active-colored dot fades in as the offset approaches 1.
            val indicatorWidth = inactiveWidth + (activeWidth - inactiveWidth) * clampedOffset
            drawIndicatorShape(canvas, startX, y, indicatorWidth, inactiveColor)
            drawCircle(canvas, startX, y, activeColor, clampedOffset)

            return indicatorWidth
        }
    }

    @VisibleForTesting
    inner class CircleDrawer(
        canvas: Canvas,
        parent: RecyclerView,
        itemCount: Int,
        currentPage: Int,
        offset: Float,
    ) : IndicatorDrawer(canvas, parent, itemCount, currentPage, offset) {
        /**
         * Setting the active width to the dot size makes totalWidth, and so the centering, match a
         * row of equal circles.
         */
        override val activeWidth: Int
            get() = inactiveWidth

        override fun onCurrentPage(startX: Float): Float {
            drawCircle(canvas, startX, y, activeColor)
            return inactiveWidth.toFloat()
        }

        /**
         * During user scrolling the neighbour gets no special treatment.
         */
        override fun onNextPage(startX: Float): Float {
            return onOtherPage(startX)
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        rstate: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, rstate)
        val p = parent

        // The first draw on a new list moves the listener to it and, only while auto scrolling is
        // ongoing, posts the first fill so it starts after this draw.
        if (parentRecyclerView != p) {
            parentRecyclerView?.removeOnScrollListener(scrollListener)
            parentRecyclerView = p
            if (this.state == State.AUTO_SCROLL_ONGOING) {
                setupScrollListener(p)
                p.post { startTransitionAnimation(p) }
            }
        }

        val itemCount = p.adapter?.itemCount ?: 0
        // A single page or an empty adapter draws nothing and leaves the accessibility rects from
        // earlier draws.
        if (itemCount <= 1) return

        val linearLayoutManager = p.linearLayoutManager ?: return
        val firstVisibleItemPosition =
            linearLayoutManager.findFirstVisibleItemPosition().takeIf { it != NO_POSITION } ?: return
        val firstVisiblePositionView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition) ?: return
        val itemWidth = firstVisiblePositionView.width
        // Fraction of the first visible page scrolled out to the left, e.g. left -150 and width
        // 300 give 0.5.
        val offset = -firstVisiblePositionView.left.toFloat() / itemWidth
        // Falls back to the first visible item when no page position is known.
        val currentPage =
            when (this.state) {
                State.AUTO_SCROLL_ONGOING, State.AUTO_SCROLL_COMPLETED -> userDragStartedPosition
                State.USER_SCROLL -> p.snapPosition
            }.let {
                it.takeIf { pos -> pos != NO_POSITION } ?: firstVisibleItemPosition
            }
        // Rebases the offset onto currentPage, e.g. a drag that started on page 3 while page 2
        // shows with left -200 of 300 gives 0.667 - 1 = -0.333, so nextPage is 2.
        val xOffset = offset - (currentPage - firstVisibleItemPosition)

        drawIndicators(c, p, itemCount, currentPage, xOffset)
    }

    /**
     * Cancels rather than pauses, so the next start begins a fresh fill from 0.
     */
    override fun pauseAnimation() {
        transitionAnimator?.cancel()
    }

    /**
     * Only restarts an animator that exists and is not running; before the first animation has
     * been created this does nothing.
     */
    override fun resumeAnimation() {
        if (state != State.AUTO_SCROLL_ONGOING) return

        transitionAnimator?.takeIf { !it.isRunning }?.let {
            parentRecyclerView?.let { startTransitionAnimation(it) }
        }
    }

    @VisibleForTesting
    inner class AutoScrollListener : RecyclerView.OnScrollListener() {
        @VisibleForTesting
        fun maySwitchToUserDragState(recyclerView: RecyclerView) {
            if (!isUserDragging) return
            val pos = recyclerView.snapPosition
            if (pos != userDragStartedPosition) {
                state = State.USER_SCROLL
                transitionAnimator?.cancel()
            }
        }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // The drag check comes first, since clearing isUserDragging would make it a no-op.
                SCROLL_STATE_IDLE -> {
                    maySwitchToUserDragState(recyclerView)

                    if (isUserDragging) {
                        isUserDragging = false
                    }

                    // Restarts only once the list sits on a snap point within a pixel, or after
                    // the list's own smooth scroll ends, so a half-settled drag does not restart
                    // the fill.
                    if (recyclerView.snapDistance.absoluteValue < 1 || isSmoothScrolling) {
                        userDragStartedPosition = -1
                        isSmoothScrolling = false
                        if (state == State.AUTO_SCROLL_ONGOING) {
                            resumeAnimation(recyclerView)
                        }
                    }
                }

                // The animator is paused, not cancelled, so a drag that comes back to the same
                // page resumes the fill where it stopped.
                SCROLL_STATE_DRAGGING -> {
                    if (state != State.USER_SCROLL) {
                        transitionAnimator?.pause()
                        isUserDragging = true
                        userDragStartedPosition =
                            recyclerView.linearLayoutManager?.findFirstVisibleItemPosition() ?: NO_POSITION
                    }
                }

                else -> {
                    // Covers settling after a fling, so switching to user mode can happen before
                    // the list comes to rest.
                    maySwitchToUserDragState(recyclerView)
                }
            }
        }

        @VisibleForTesting
        fun resumeAnimation(recyclerView: RecyclerView) {
            recyclerView.linearLayoutManager?.let { layoutManager ->
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                layoutManager.findViewByPosition(firstVisibleItemPosition)?.let { firstPageView ->
                    val isFirstPageHiddenLeft = firstPageView.left < 0
                    if (isFirstPageHiddenLeft) {
                        recyclerView.scrollToPosition(firstVisibleItemPosition + 1)
                    }
                    startTransitionAnimation(recyclerView)
                }
            }
        }
    }

    @VisibleForTesting
    inner class IndicatorAccessibilityInfo(private val index: Int, private val boundsRect: RectF) : AccessibilityInfo {
        override fun getBounds(): RectF = boundsRect

        /**
         * Indicators offer no actions; returning false reports every action as not handled.
         */
        override fun onPerformActionForVirtualView(action: Int, arguments: Bundle?): Boolean {
            return false
        }

        override fun onPopulateNodeForVirtualView(node: AccessibilityNodeInfoCompat) {
            // The description uses a 1-based page number, e.g. index 0 is announced as page 1.
            node.setContentDescription(
                context.getString(
                    R.string.gfp__ad__recycler_view_auto_transition_indicator_description,
                    index + 1,
                )
            )
            node.setBoundsInParent(boundsRect.toRect())
            node.isScreenReaderFocusable = true
        }
    }

    /**
     * Built from the last draw's rects, so the list is empty until indicators have been drawn
     * once.
     */
    override fun getAccessibilityInfos(): Collection<AccessibilityInfo> {
        return accessibilityRects.mapIndexed { index, rect ->
            IndicatorAccessibilityInfo(index, rect)
        }
    }

    /**
     * Always reports an animation, even after auto scrolling has completed or the user has taken
     * over.
     */
    override fun getHasAnimation() = true
}
