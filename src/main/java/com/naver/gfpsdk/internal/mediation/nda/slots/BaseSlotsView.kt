/*
 * Hosts a set of ad slot templates in one of two containers: a GridLayout or a RecyclerView,
 * chosen by the slots type's rendering options. initialize() sets corner radii, padding, margins
 * and decorations, then builds a SpanSlotGrid. It then shows and fills one container and starts
 * observers that report per-slot viewable and 1px impression trackers. onMeasure then sizes the
 * children from the grid's expected sizes, so slot sizing only happens once initialize has set
 * slotGrid. A touch listener flags each gesture so that this view and its layout manager can claim
 * horizontal scrolls, and release() stops the observers and clears the shared state.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import app.ads.core.ViewMeasure
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import annotations.ExperimentalMarker
import com.naver.ads.NasLogger
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.SimpleEventReporter
import com.naver.gfpsdk.internal.debugger.OpenActionDetector
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotGridUtils
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.AdRecyclerAdapter
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.AutoTransitionPageIndicator
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SimplePageIndicator
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SlotClipDecoration
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SlotGridItemOffsetProvider
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SlotItemDecoration
import com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver.MultipleViewGroupContext
import com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver.ViewGroupImpressionContext
import com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver.ViewGroupViewObserver
import com.naver.gfpsdk.internal.services.adcall.AdSizeSpec
import com.naver.gfpsdk.internal.services.adcall.BaseIndicatorStyle
import com.naver.gfpsdk.internal.services.adcall.FixedRenderStyle
import com.naver.gfpsdk.internal.services.adcall.IndicatorStyle
import com.naver.gfpsdk.internal.services.adcall.Orientation
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.ClickHandler
import app.ui.view.AdViewExtensions
import visibility.ViewObserver

/**
 * Subclasses supply both containers; the theme given here is only passed on to the page indicator
 * decoration.
 */
internal abstract class BaseSlotsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val resolvedTheme: ThemeMode = ThemeMode.SYSTEM,
) : NasFrameLayout(context, attrs, defStyleAttr), AdViewExtensions {

    internal interface Factory {

        fun create(context: Context, resolvedTheme: ThemeMode): BaseSlotsView
    }

    // Both containers are hidden in initialize and only the one matching the rendering style is
    // shown again.
    abstract val gridLayout: GridLayout
    abstract val recyclerView: RecyclerView

    // Receives every touch that reaches this view, before normal dispatch.
    private val debuggerOpenActionDetector = OpenActionDetector(this)

    // Set on ACTION_DOWN and cleared on ACTION_UP/CANCEL by SlotRecyclerViewItemTouchListener;
    // while true, this view and SlotGridLayoutManager answer horizontal-scroll queries from the
    // recycler's state.
    @ExperimentalMarker
    internal var shouldInterceptParentHorizontalScroll: Boolean = false

    // Whether the last ACTION_DOWN fell inside the recycler's padding box; during a gesture the
    // layout manager allows horizontal scrolling only when this is true.
    @ExperimentalMarker
    internal var isScrollingOnContent: Boolean = true

    // Margins waiting for MarginLayoutParams, which only exist once a parent has set layout
    // params.
    private var pendingHorizontalMarginsInDp: Rect? = null

    // Null before initialize and after release; onMeasure skips all slot sizing while it is null.
    internal var slotGrid: SpanSlotGrid? = null

    var adapter: AdRecyclerAdapter? = null

    @ExperimentalMarker
    internal var viewObserver: ViewObserver? = null

    @ExperimentalMarker
    internal var animationControllerViewObserver: ViewObserver? = null

    // Starts as the options' padding, but on the RecyclerView path it is replaced by the reduced
    // rect from setRecyclerViewPadding; onMeasure falls back to the default padding when it is
    // null.
    @ExperimentalMarker
    internal var richMediaPaddingInDp: Rect? = null

    // Must run once, before layout, because onMeasure and the layout manager read the slotGrid set
    // here.
    internal fun initialize(
        slotsType: SlotsType,
        resolvedAd: ResolvedAd,
        clickHandler: ClickHandler,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.Callback,
    ) {
        val slots = resolvedAd.slots
        richMediaPaddingInDp = nativeAdOptions.richMediaPaddingInDp

        // Resets all corners; only AUTO_TRANSITION rounds them again below.
        setCornerRadius(0f)
        // This condition picks the GridLayout path; the same test appears in the observer
        // selection below and in onMeasure, and the three must stay in sync.
        if (slotsType.renderingOptions !is FixedRenderStyle && slotsType != SlotsType.COLLECTION_2) {
            setGridLayoutPadding(slotsType, nativeAdOptions)
        } else {
            val cornerRadius = getDimensionPixels(R.dimen.gfp__ad__main_media_corner_radius).toFloat()
            val richMediaPadding = nativeAdOptions.richMediaPaddingInDp

            when (slotsType) {
                SlotsType.FULL_SLIDE_HORIZONTAL_1_INDICATOR_ON_MEDIA -> {
                    applyHorizontalMargins(richMediaPadding)
                }
                SlotsType.AUTO_TRANSITION -> {
                    // With a call_to_action label, two corners are rounded and two are left
                    // square; without one, all four are rounded.
                    if (resolvedAd.getResolvedLabelResource("call_to_action") != null) {
                        setCornerRadius(cornerRadius, cornerRadius, 0F, 0F)
                    } else {
                        setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                    }
                    applyHorizontalMargins(richMediaPadding)
                }
                else -> {}
            }
            // Decorations must be added before the padding is set, because setRecyclerViewPadding
            // sums the bottom padding of the decorations already attached.
            setRecyclerViewItemDecoration(slotsType)
            setRecyclerViewPadding(slotsType, nativeAdOptions, slots)
        }
        val slotGrid = getSpanSlotGrid(slotsType, slots)
        this.slotGrid = slotGrid

        // Both containers start hidden, and exactly one is shown by the branch below.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
        recyclerView.visibility = View.GONE
        gridLayout.visibility = View.GONE

        val slotsObserver = when {
            slotsType.renderingOptions is FixedRenderStyle || slotsType == SlotsType.COLLECTION_2 -> {
                recyclerView.visibility = View.VISIBLE
                initializeRecyclerView(slotGrid, slots, clickHandler, nativeAdOptions, callback)
            }

            else -> {
                gridLayout.visibility = View.VISIBLE
                initializeGridView(slotGrid, slots, clickHandler, nativeAdOptions, callback)
            }
        }
        if (slots.isNotEmpty()) {
            for (template in slots) {
                // impTrackers is true when the slot has neither repeatable viewable nor repeatable
                // 1px trackers, so observation starts at the first slot that has at least one.
                val impTrackers = getViewableImpTrackers(template) { !it.isOneTime }.isNullOrEmpty() &&
                    get1pxImpTrackers(template) { !it.isOneTime }.isNullOrEmpty()

                if (!impTrackers) {
                    slotsObserver.observe()
                    viewObserver = slotsObserver
                    // Breaking here keeps observe() from being called more than once on the same
                    // observer.
                    break
                }
            }
        }

        // On the grid path no decorations are added here, so this block normally does nothing
        // there.
        val decorations = getSlotItemDecorations(recyclerView).filter { it.hasAnimation }
        if (decorations.isNotEmpty() && decorations.any { it.hasAnimation }) {
            val animationController = with(ViewObserver) { recyclerView.observeShown { _, newEntry ->
                if (newEntry.hasVisual) {
                    decorations.forEach { it.resumeAnimation() }
                } else {
                    decorations.forEach { it.pauseAnimation() }
                }
            } }
            animationController.observe()
            animationControllerViewObserver = animationController
        }
    }

    // Adds one view per slot to the grid, with layout params derived from its position and the
    // grid. It returns one observer that drives both impression contexts.
    @ExperimentalMarker
    internal fun initializeGridView(
        slotGrid: SpanSlotGrid,
        slots: List<ResolvedAdForTemplate>,
        clickHandler: ClickHandler,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.Callback,
    ): ViewObserver {
        // The position comes from the slot list, so a slot that fails does not shift the positions
        // of later slots.
        for ((position, template) in slots.withIndex()) {
            try {
                val nativeAdViewAndBinding = SlotGridUtils.getNativeAdViewAndBinding(
                    gridLayout = gridLayout,
                    nativeAdOptions = nativeAdOptions,
                    callback = callback,
                    resolvedAdForTemplate = template,
                    clickHandler = clickHandler,
                )
                val layoutParams = SlotGridUtils.getGridLayoutParams(
                    context = context,
                    position = position,
                    richMediaPaddingInDp = nativeAdOptions.richMediaPaddingInDp,
                    slotGrid = slotGrid,
                )
                gridLayout.addView(
                    nativeAdViewAndBinding,
                    layoutParams,
                )
            } catch (th: Throwable) {
                NasLogger.i(
                    "SlotsView",
                    "Can't add a view in GridLayout (Template: ${template.slotNativeTemplate}, Error: ${th.message})"
                )
            }
        }
        // Both contexts share a single observer; each one reports its own tracker kind per visible
        // position.
        val contexts = listOf(
            getImpressionContext(slots),
            get1pxImpressionContext(slots),
        )
        return with(ViewGroupViewObserver) { gridLayout.addViewGroupImpressionContext(
            MultipleViewGroupContext(contexts),
        ) }
    }

    @ExperimentalMarker
    internal fun initializeRecyclerView(
        slotGrid: SpanSlotGrid,
        slots: List<ResolvedAdForTemplate>,
        clickHandler: ClickHandler,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.Callback,
    ): ViewObserver {
        val renderingOptions = slotGrid.slotsType.renderingOptions
        if (renderingOptions is FixedRenderStyle) {
            // Only fixed-render styles track gestures for the horizontal-scroll handling.
            recyclerView.addOnItemTouchListener(SlotRecyclerViewItemTouchListener())
        }

        if (renderingOptions is BaseIndicatorStyle) {
            // Indicator styles snap flings to one page at a time.
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }

        recyclerView.layoutManager = SlotGridLayoutManager(
            context,
            slotGrid.spanCount,
            slotGrid.recyclerViewOrientation,
            /* reverseLayout = */
            false,
        ).apply {
            // Span sizes come per position from the grid, so an item can span several columns or
            // rows.
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return slotGrid.getSpanSize(position)
                }
            })
        }
        // Item spacing is taken from the same grid that supplies the sizes.
        recyclerView.addItemDecoration(SlotGridItemOffsetProvider(slotGrid))
        if (slotGrid.recyclerViewOrientation == RecyclerView.VERTICAL) {
            // Vertical grids are sized to their content by onMeasure, so nested scrolling is
            // turned off.
            recyclerView.isNestedScrollingEnabled = false
        }
        val contexts = listOf(
            getImpressionContext(slots),
            get1pxImpressionContext(slots),
        )
        val viewObserver = with(ViewGroupViewObserver) { recyclerView.addViewGroupImpressionContext(
            MultipleViewGroupContext(contexts),
        ) }

        // The observer is registered before the list is submitted, so the items bound by
        // submitList are already covered.
        adapter = AdRecyclerAdapter(
            clickHandler,
            nativeAdOptions,
            slotGrid,
            callback,
        ).also {
            recyclerView.adapter = it
            it.submitList(slots)
        }
        return viewObserver
    }

    // Open so that subclasses can supply their own grid for the same slots.
    open fun getSpanSlotGrid(slotsType: SlotsType, slots: List<ResolvedAdForTemplate>): SpanSlotGrid {
        return SpanSlotGrid(this, slotsType, slots)
    }

    @ExperimentalMarker
    internal fun getImpressionContext(slots: List<ResolvedAdForTemplate>): ViewGroupImpressionContext {
        return ViewGroupImpressionContext(
            callback = { _, newEntry ->
                for (position in newEntry.findVisibleItemPositions()) {
                    val trackers = getViewableImpTrackers(slots[position]) {
                        !it.isOneTime
                    }

                    if (!trackers.isNullOrEmpty()) {
                        SimpleEventReporter.reportTrackers(trackers)
                    }
                }
            },
            childViewCount = slots.size,
            visibilityTimeMillis = 1000L,
            visibilityRatio = 0.5,
        )
    }

    @ExperimentalMarker
    internal fun get1pxImpressionContext(slots: List<ResolvedAdForTemplate>): ViewGroupImpressionContext {
        return ViewGroupImpressionContext(
            callback = { _, newEntry ->
                for (position in newEntry.findVisibleItemPositions()) {
                    val trackers = get1pxImpTrackers(slots[position]) {
                        !it.isOneTime
                    }
                    if (!trackers.isNullOrEmpty()) {
                        SimpleEventReporter.reportTrackers(trackers)
                    }
                }
            },
            childViewCount = slots.size,
            visibilityTimeMillis = 0,
            visibilityPx = 1,
        )
    }

    // UNSPECIFIED width falls back to the screen width, and height is taken as fixed only under
    // EXACTLY. Example: with AT_MOST 1080x2000, measureWidth is 1080 and measureHeight stays -1.
    // calculateExpectedSizes then falls back to totalHeight, which becomes the final height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val measureWidth = if (
            widthMode == MeasureSpec.AT_MOST ||
            widthMode == MeasureSpec.EXACTLY
        ) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            screenWidthPx()
        }
        // -1 means the height is not fixed by the parent yet.
        var measureHeight = -1
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(
            /* measuredWidth = */
            measureWidth.coerceAtLeast(0),
            /* measuredHeight = */
            measureHeight.coerceAtLeast(0),
        )
        slotGrid?.let { slotGrid ->
            val layout =
                if (slotGrid.renderingOptions is FixedRenderStyle || slotGrid.slotsType == SlotsType.COLLECTION_2) {
                    recyclerView
                } else {
                    gridLayout
                }

            val paddingInDp = richMediaPaddingInDp ?: SlotsType.defaultRichMediaPaddingInDp()
            // This receives the raw height size even when the mode is not EXACTLY.
            val totalHeight = slotGrid.getExpectedParentHeight(
                parent = layout,
                widthSpec = measureWidth,
                heightSpec = MeasureSpec.getSize(heightMeasureSpec),
                richMediaPaddingInDp = paddingInDp,
            )
            val pairs =
                slotGrid.calculateExpectedSizes(
                    parent = layout,
                    widthSpec = measureWidth,
                    heightSpec = measureHeight,
                    heightFallbackSpec = totalHeight,
                    richMediaPaddingInDp = paddingInDp,
                )

            if (layout is RecyclerView) {
                // Rebinds every item with a "size_changed" payload when the width changes, for
                // example from 1080 to 720. The first measure, with lastMeasuredWidth at 0, does
                // not count as a change.
                val isDifferentWidth = lastMeasuredWidth != 0 && lastMeasuredWidth != measureWidth
                lastMeasuredWidth = measureWidth
                if (isDifferentWidth) {
                    adapter?.let {
                        if (it.itemCount > 0) {
                            it.notifyItemRangeChanged(0, it.itemCount, "size_changed")
                        }
                    }
                }
            } else {
                // Children beyond the number of expected sizes keep their current layout params.
                layout.children.forEachIndexed { i, view ->
                    if (i < pairs.size) {
                        pairs[i].let {
                            view.layoutParams.width = it.width.toInt()
                            view.layoutParams.height = it.height.toInt()
                        }
                    }
                }
            }
            // A height not fixed by the parent becomes the grid's expected total height.
            measureHeight = if (measureHeight == -1) {
                totalHeight
            } else {
                measureHeight
            }
        }
        // With no slotGrid, an unfixed height of -1 ends up as 0 here.
        measureHeight = measureHeight.coerceAtLeast(0)
        // Both containers are measured with the final size, including the hidden one.
        ViewMeasure.measureUnspecified(recyclerView, measureWidth, measureHeight)
        ViewMeasure.measureUnspecified(gridLayout, measureWidth, measureHeight)
        setMeasuredDimension(measureWidth, measureHeight)
    }

    // Zero means no width recorded yet; release() does not reset it.
    private var lastMeasuredWidth: Int = 0

    // Returns only the SlotItemDecoration instances, in the order they were added.
    private fun getSlotItemDecorations(view: RecyclerView): List<SlotItemDecoration> {
        return (0 until view.itemDecorationCount)
            .map { view.getItemDecorationAt(it) }
            .filterIsInstance<SlotItemDecoration>()
    }

    // Disabled rendering options get all four sides. A vertical orientation gets only top and
    // bottom, and every other orientation gets only left and right. Example: with (16,8,16,8) dp
    // and VERTICAL, only the 8 dp top and bottom are applied.
    private fun setGridLayoutPadding(
        slotsType: SlotsType,
        nativeAdOptions: NativeAdOptions,
    ) {
        val renderingOptions = slotsType.renderingOptions
        val richMediaPadding = nativeAdOptions.richMediaPaddingInDp
        val start = dpToPx(richMediaPadding.left.toFloat())
        val top = dpToPx(richMediaPadding.top.toFloat())
        val end = dpToPx(richMediaPadding.right.toFloat())
        val bottom = dpToPx(richMediaPadding.bottom.toFloat())

        if (renderingOptions.isDisabled) {
            gridLayout.setPadding(start, top, end, bottom)
        } else {
            when (renderingOptions.orientation) {
                Orientation.VERTICAL -> {
                    gridLayout.setPadding(0, top, 0, bottom)
                }

                else -> {
                    gridLayout.setPadding(start, 0, end, 0)
                }
            }
        }
    }

    // Reassigning layoutParams requests a new layout so the margins take effect.
    private fun applyHorizontalMargins(richMediaPadding: Rect) {
        val layoutParams: ViewGroup.MarginLayoutParams? =
            this.layoutParams as? ViewGroup.MarginLayoutParams
        if (layoutParams != null) {
            layoutParams.leftMargin = dpToPx(richMediaPadding.left.toFloat())
            layoutParams.rightMargin = dpToPx(richMediaPadding.right.toFloat())
            this.layoutParams = layoutParams
        } else {
            // No margin layout params yet, so store the margins and apply them in onAttachedToWindow().
            pendingHorizontalMarginsInDp = richMediaPadding
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pending margins are cleared only on success, so they are retried on the next attach if
        // the params still lack margins.
        pendingHorizontalMarginsInDp?.let { padding ->
            val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                layoutParams.leftMargin = dpToPx(padding.left.toFloat())
                layoutParams.rightMargin = dpToPx(padding.right.toFloat())
                this.layoutParams = layoutParams
                pendingHorizontalMarginsInDp = null
            }
        }
    }

    // IndicatorStyle gets a themed page indicator plus slot clipping, AdSizeSpec gets the
    // auto-transition indicator, and other styles get none.
    private fun setRecyclerViewItemDecoration(slotsType: SlotsType) {
        val renderingOptions = slotsType.renderingOptions
        val decorations = when (renderingOptions) {
            is IndicatorStyle -> listOf(
                SimplePageIndicator(
                    resolvedTheme,
                    renderingOptions.indicatorVerticalPosition,
                ),
                SlotClipDecoration(),
            )
            is AdSizeSpec -> listOf(AutoTransitionPageIndicator(recyclerView.context))
            else -> emptyList()
        }
        for (decoration in decorations) {
            recyclerView.addItemDecoration(decoration)
        }
    }

    private fun setRecyclerViewPadding(
        slotsType: SlotsType,
        nativeAdOptions: NativeAdOptions,
        slots: List<ResolvedAdForTemplate>,
    ) {
        val renderingOptions = slotsType.renderingOptions

        // Items can draw into the padding area while scrolling instead of being clipped at it.
        recyclerView.clipToPadding = false

        // The reduced rect replaces richMediaPaddingInDp below, so onMeasure uses these values
        // rather than the raw options.
        val rect = renderingOptions.removePadding
            .removePadding(nativeAdOptions.richMediaPaddingInDp)
        val leftPadding = dpToPx(rect.left.toFloat())
        val topPadding = dpToPx(rect.top.toFloat())
        val rightPadding = dpToPx(rect.right.toFloat())
        // The decorations' bottom padding is added as returned; only the rect values go through
        // dpToPx.
        val extraBottomPadding = getSlotItemDecorations(recyclerView).sumOf {
            it.getBottomPadding(recyclerView, slots)
        }
        val bottomPadding = dpToPx(rect.bottom.toFloat())
        richMediaPaddingInDp = rect
        recyclerView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding + extraBottomPadding)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector only watches; the result comes entirely from the normal dispatch.
        debuggerOpenActionDetector.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (shouldInterceptParentHorizontalScroll) {
            // During a gesture the direction is ignored: the answer is true if the recycler can
            // move either way, so a parent asking this child sees it as scrollable.
            recyclerView.run { canScrollHorizontally(1) || canScrollHorizontally(-1) }
        } else {
            super.canScrollHorizontally(direction)
        }
    }

    // Stops both observers and clears the grid, padding and pending margins, so later measures
    // skip slot sizing. initialize must run again before reuse.
    internal fun release() {
        adapter?.submitList(null)
        SlotGridUtils.unbindNativeAdView(gridLayout)
        viewObserver?.onStop()
        viewObserver = null
        animationControllerViewObserver?.onStop()
        animationControllerViewObserver = null
        slotGrid = null
        richMediaPaddingInDp = null
        pendingHorizontalMarginsInDp = null
    }

    inner class SlotRecyclerViewItemTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Returns false on every event, so the listener never takes the gesture from the recycler;
         * it only flags the gesture.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    shouldInterceptParentHorizontalScroll = true
                    // The content check uses the recycler's own padding, so a touch on the padding
                    // area does not enable horizontal scrolling.
                    isScrollingOnContent = rv.isInContentArea(e)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    shouldInterceptParentHorizontalScroll = false
                }
            }
            return false
        }
    }

    // Grid layout manager that follows the gesture flags for horizontal scrolling and gives
    // children the grid's exact sizes.
    internal inner class SlotGridLayoutManager(
        context: Context,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean,
    ) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
        override fun canScrollHorizontally(): Boolean {
            return if (shouldInterceptParentHorizontalScroll) {
                isScrollingOnContent
            } else {
                super.canScrollHorizontally()
            }
        }

        override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
            val position = getPosition(child)
            // getOrNull keeps positions beyond the expected sizes, or NO_POSITION, on the default
            // measuring.
            val slotSize = slotGrid?.expectedSizeItems?.getOrNull(position)

            if (slotSize != null) {
                // In this branch the used width and height and the child's margins are not taken
                // into account.
                ViewMeasure.measureExactly(child, 
                    slotSize.width.toInt(),
                    slotSize.height.toInt(),
                )
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
            }
        }
    }

    // Coordinates are local to this view and are truncated to ints. Example: width 1080 with 48 px
    // side padding accepts x from 48 up to, but not including, 1032.
    private fun View.isInContentArea(motionEvent: MotionEvent): Boolean {
        val rect = Rect(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom,
        )
        return rect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())
    }

    private fun getViewableImpTrackers(
        template: ResolvedAdForTemplate,
        filter: (NonProgressEventTracker) -> Boolean,
    ): List<NonProgressEventTracker>? {
        // Returns null when the resource or its trackers are missing, otherwise only the trackers
        // that pass the filter.
        return template.getResolvedTrackingResource(
            "slot_viewable_imp",
        )?.trackers?.filter(filter)
    }

    private fun get1pxImpTrackers(
        template: ResolvedAdForTemplate,
        filter: (NonProgressEventTracker) -> Boolean,
    ): List<NonProgressEventTracker>? {
        // Same lookup as getViewableImpTrackers, but for the 1px impression resource.
        return template.getResolvedTrackingResource("slot_impression_1px")?.trackers
            ?.filter(filter)
    }
}
