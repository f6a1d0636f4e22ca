package com.naver.gfpsdk.internal.mediation.nda.slots

import app.ads.core.ViewMeasure
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import com.naver.ads.ui.NasImageView
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeSimpleBackgroundOption
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel.SmartChannelFlickingCase
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.services.adcall.FixedRenderStyle
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmOverloads

/**
 * Holds the slot list and a right-edge gradient over it. It clamps its own width to the
 * background's max width and keeps the RecyclerView inside the left and right background margins.
 */
internal class SmartChannelSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedTheme: ThemeMode = ThemeMode.SYSTEM,
    nativeSimpleBackgroundOption: NativeSimpleBackgroundOption? = null,
) : BaseSlotsView(context, attrs, defStyleAttr, resolvedTheme) {

    /**
     * Background layout parameters from backgroundOptions.
     */
    internal var leftBackgroundMargin: Int = 0
        private set
    internal var rightBackgroundMargin: Int = 0
        private set
    internal var maxBackgroundWidthInPixels: Int = 0
        private set

    /**
     * Track the last measured size of this view,
     * so that we can notify the adapter only when the size is changed.
     */
    internal var lastRecyclerViewWidth: Int = 0
        private set

    internal var lastRecyclerViewHeight: Int = 0
        private set

    /**
     * Flag to prevent multiple pending size change notifications.
     * Reset when the Runnable executes or is cancelled.
     */
    private var pendingSizeChangeNotification = false

    /**
     * When this view is at least this wide (times the flicking scale factor), the gradient is
     * hidden.
     */
    private val maxWidthInPixels: Int = dpToPx(MAX_WIDTH_IN_DP)

    private val gradientImageWidthInPixels: Int = dpToPx(GRADIENT_IMAGE_WIDTH_IN_DP)

    /**
     * This runs after the measure pass has ended. RecyclerView rejects adapter notifications while
     * it is computing a layout. It clears the pending flag first so the next size change can post
     * again.
     */
    private val sizeChangedRunnable = Runnable {
        pendingSizeChangeNotification = false
        adapter?.let {
            it.notifyItemRangeChanged(0, it.itemCount, PAYLOAD_SIZE_CHANGED)
        }
    }

    // The layout must be inflated before the child views below are looked up
    init {
        inflate(context, R.layout.gfp__ad__smart_channel_slots_view, this)
    }

    override val recyclerView: SlotRecyclerView = findViewById<SlotRecyclerView>(R.id.gfp__ad__recycler_view)!!
    override val gridLayout: GridLayout = findViewById<GridLayout>(R.id.gfp__ad__slot_grid_view)!!
    private val gradientImage: NasImageView = findViewById<NasImageView>(R.id.gfp__ad__slot_right_gradient)!!

    init {
        val gradientImageRes = when {
            resolvedTheme.isDarkTheme(context) -> R.drawable.gfp__ad__smartchannel_right_gradient_dark
            else -> R.drawable.gfp__ad__smartchannel_right_gradient_light
        }
        gradientImage.setImageDrawable(getDrawableFromRes(gradientImageRes))

        // Apply background options if provided
        nativeSimpleBackgroundOption?.let { option ->
            val style = option.getStyle(context) ?: return@let

            // Apply background margins
            leftBackgroundMargin = dpToPx(style.leftMargin.toFloat())
            rightBackgroundMargin = dpToPx(style.rightMargin.toFloat())
            maxBackgroundWidthInPixels = dpToPx(style.maxWidth.toFloat())

            recyclerView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    leftBackgroundMargin,
                    dpToPx(style.topMargin.toFloat()),
                    rightBackgroundMargin,
                    dpToPx(style.bottomMargin.toFloat())
                )
            }

            // Round only the top right corner when there is an extended bottom background,
            // otherwise round all corners
            val topRadius = dpToPxFloat(style.radius.toFloat())
            val extendedHeight = option.getExtendedBottomBackgroundHeight(context, isRichMedia = false)
            if (extendedHeight > 0) {
                gradientImage.setCornerRadius(0f, topRadius, 0f, 0f)
            } else {
                gradientImage.setCornerRadius(topRadius)
            }

            // Apply gradient image margins to align with background
            gradientImage.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(
                    0,
                    dpToPx(style.topMargin.toFloat()),
                    rightBackgroundMargin,
                    dpToPx(style.bottomMargin.toFloat())
                )
                gravity = Gravity.RIGHT
            }
        }
    }

    /**
     * Apply background width limit by setting measured dimension.
     */
    private fun applyBackgroundWidthLimit() {
        if (
            maxBackgroundWidthInPixels > 0 &&
            measuredWidth > maxBackgroundWidthInPixels
        ) {
            setMeasuredDimension(
                maxBackgroundWidthInPixels,
                measuredHeight
            )
        }
    }

    /**
     * Apply size limit to RecyclerView to respect background margins.
     */
    private fun applyRecyclerViewSizeLimit() {
        // An unspecified measure lets the RecyclerView report its natural width. It is then
        // measured again only if that width overflows the space between the margins. For example,
        // a 400px view with 16px margins on each side caps it at 368px.
        ViewMeasure.measureUnspecified(recyclerView, measuredWidth, measuredHeight)

        // Apply RecyclerView size limit to respect background left/right margins
        if (leftBackgroundMargin > 0 || rightBackgroundMargin > 0) {
            val marginConstrainedWidth =
                measuredWidth - leftBackgroundMargin - rightBackgroundMargin
            if (marginConstrainedWidth > 0 && recyclerView.measuredWidth > marginConstrainedWidth) {
                ViewMeasure.measureExactly(
                    recyclerView,
                    marginConstrainedWidth,
                    recyclerView.measuredHeight
                )
            }
        }
    }

    /**
     * Notify the adapter for the first layout measuring or
     * when the view size is changed after onMeasure() to recalculate item sizes.
     */
    private fun notifyAdapterIfSizeChanged() {
        // Skip if a size change notification is already pending
        if (pendingSizeChangeNotification) {
            return
        }

        // These read this view's size after the width clamp, not the RecyclerView's own size.
        val currentWidth = measuredWidth
        val currentHeight = measuredHeight

        // Check if this is first layout (lastRecyclerViewWidth == 0 means not set yet)
        val isFirstLayout = lastRecyclerViewWidth <= 0 || lastRecyclerViewHeight <= 0
        val isSizeChanged = !isFirstLayout &&
            (lastRecyclerViewWidth != currentWidth || lastRecyclerViewHeight != currentHeight)

        // Track size changes that require item updates.
        if (isSizeChanged) {
            pendingSizeChangeNotification = true
            // The cache is updated even while the notification is pending. Later passes then
            // compare against the newest size.
            post(sizeChangedRunnable)

            // Update cached dimensions
            lastRecyclerViewWidth = currentWidth
            lastRecyclerViewHeight = currentHeight
        } else if (isFirstLayout) {
            // First layout - cache dimensions and notify if valid
            lastRecyclerViewWidth = currentWidth
            lastRecyclerViewHeight = currentHeight

            if (currentWidth > 0 && currentHeight > 0) {
                pendingSizeChangeNotification = true
                post(sizeChangedRunnable)
            }
        }
    }

    /**
     * Update gradient image visibility and size based on available width.
     */
    private fun updateGradientImageVisibility() {
        val aspectRatioCase = slotGrid?.getAspectRatioCase(0)
        val smartChannelAspectRatioCase = if (aspectRatioCase is SmartChannelFlickingCase) {
            aspectRatioCase
        } else {
            null
        }
        // Cases that are not SmartChannelFlickingCase use a factor of 1, so the threshold is
        // exactly the max width.
        val widthFactor = smartChannelAspectRatioCase?.scaleFactor ?: 1f

        // Gradient always be at the screen right side.
        // However, when there is enough content width, the gradient doesn't need be displayed.
        if (measuredWidth >= maxWidthInPixels * widthFactor) {
            gradientImage.visibility = GONE
            return
        }

        gradientImage.visibility = VISIBLE
        // The width is 5/8 of the height, but never below 50dp. For example, a height of 120px
        // gives 75px, while 64px gives 40px and is raised to 50dp.
        val gradientWidth = (measuredHeight * GRADIENT_IMAGE_RATIO).toInt()
            .coerceAtLeast(gradientImageWidthInPixels)
        ViewMeasure.measureExactly(
            gradientImage,
            gradientWidth,
            measuredHeight
        )
    }

    class Factory(
        private val nativeSimpleBackgroundOption: NativeSimpleBackgroundOption
    ) :
        BaseSlotsView.Factory {
        override fun create(context: Context, resolvedTheme: ThemeMode): BaseSlotsView {
            return SmartChannelSlotsView(
                context,
                resolvedTheme = resolvedTheme,
                nativeSimpleBackgroundOption = nativeSimpleBackgroundOption
            )
        }
    }

    override fun getSpanSlotGrid(
        slotsType: SlotsType,
        slots: List<ResolvedAdForTemplate>
    ): SpanSlotGrid {
        val recyclerViewAsContainer =
            slotsType.renderingOptions is FixedRenderStyle
        // FixedRenderStyle lays slots out in the RecyclerView. Every other style uses the
        // GridLayout.
        return SpanSlotGrid(
            if (recyclerViewAsContainer) recyclerView else gridLayout,
            slotsType,
            slots
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the flag matters here. If a cancelled runnable left it set, every later size
        // change would be skipped.
        removeCallbacks(sizeChangedRunnable)
        pendingSizeChangeNotification = false
    }

    /**
     * 1. This method is used to apply the background width to avoid the case that the view is too wide.
     * 2. RecyclerView is a ViewGroup that uses its extreme width, to avoid that, we need to measure
     *    the RecyclerView twice to apply the view and margin width.
     * 3. Capture view size changes and notify adapter to update layout carousel calculations.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Order matters. The width clamp must come first so the RecyclerView limit and gradient
        // check use the clamped width. The adapter is notified last, with final sizes.
        applyBackgroundWidthLimit()
        applyRecyclerViewSizeLimit()
        updateGradientImageVisibility()
        // Notify adapter after all dimension calculations are complete
        // Try notifying here after second measurement, so we always have the latest dimensions
        notifyAdapterIfSizeChanged()
    }

    companion object {
        private const val MAX_WIDTH_IN_DP = 550f

        /**
         * Width of the right gradient image in dp.
         */
        private const val GRADIENT_IMAGE_WIDTH_IN_DP = 50f

        private const val GRADIENT_IMAGE_RATIO = 5f / 8f /* 0.625f */

        /**
         * Payload for RecyclerView update notification with size change action
         */
        private const val PAYLOAD_SIZE_CHANGED = "size_changed"
    }
}
