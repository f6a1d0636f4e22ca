/*
 * A FrameLayout that shows a native simple ad. It keeps a media view, an overlay container and an
 * additional container, plus an optional background container that stays at index 0; the overlay
 * and additional containers are raised again whenever children are added or reordered.
 * setNativeSimpleAd hands the view to a NativeSimpleApi and moves tracking off any view that api
 * tracked before. applyStyle builds or updates the background from a StyleRecord, and the
 * applyAlpha, applyMargins and applyShadowRadius methods later adjust it. onMeasure sizes
 * everything from the media view's measurement, and onLayout centers each visible child.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntRange
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import app.ads.core.Assertions
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.BackgroundWithShadowView
import com.naver.gfpsdk.internal.debugger.AdCallIdProvider
import com.naver.gfpsdk.internal.debugger.OpenActionDetector
import com.naver.gfpsdk.internal.services.adcall.StyleRecord
import com.naver.gfpsdk.mediation.NativeSimpleApi

/**
 * A view that renders a native simple ad.
 */
class GfpNativeSimpleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
    AdViewExtensions,
    AdCallIdProvider {

    /**
     * The [NativeSimpleApi] currently tracking this view.
     */
    @VisibleForTesting
    internal var api: NativeSimpleApi? = null

    /**
     * Container of the background view with shadow, and the layout parameters of that background view.
     * [BackgroundContainer] is measured by [ViewMeasure.measureExactly] during onMeasure().
     */
    @VisibleForTesting
    internal var backgroundContainer: BackgroundContainer? = null
    /**
     * Margins in pixels, taken from the style, that applyStyle also sets as the background view's
     * layout params. measureWidth subtracts the left and right values, and applyMargins edits them
     * in place.
     */
    @VisibleForTesting
    internal var backgroundLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * The media view of the ad.
     */
    val mediaView = GfpMediaView(context).apply {
        // Measured with this view's own specs, so its measured size sets the size of the whole
        // view.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    /**
     * Holds AdChoicesLayout children whose inner containers onMeasure resizes. It is measured to
     * this view's full size and is kept as the topmost child.
     */
    val additionalContainer = FrameLayout(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Measured to the background's width, or to the media view's size when there is no background.
     * It is kept just below the additional container.
     */
    val overlayContainer = FrameLayout(context)

    /**
     * Receives every touch event dispatched to this view.
     */
    private val touchHandler = OpenActionDetector(this)

    /**
     * The map for providing native data of the extra creatives.
     */
    fun getExtraAdViews() = extraAdViews
    /**
     * Emptied each time setNativeSimpleAd binds a different api to this view.
     */
    private val extraAdViews = mutableMapOf<String, FrameLayout>()

    /**
     * Set from each ad passed to setNativeSimpleAd, even when binding stops early. It is only read
     * through the debugger accessor.
     */
    private var adCallId: String? = null

    /**
     * The addView override raises the two containers after each call, so the final order is media,
     * overlay, then additional on top.
     */
    init {
        addView(mediaView)
        addView(overlayContainer)
        addView(additionalContainer)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun getAdCallIdForDebugger(): String? = adCallId

    /**
     * Caps the width at the background's maxWidth and, when minus is set, also subtracts the
     * horizontal margins. The result is never negative. Example: width 1000, maxWidth 600 and
     * margins 16+16 give 568 with minus and 600 without it. With no background container the width
     * is returned unchanged.
     */
    @VisibleForTesting
    internal fun measureWidth(minus: Boolean, width: Int): Int {
        val container = backgroundContainer ?: return width
        return (when {
            container.hasMaxWidth() -> width.coerceAtMost(container.maxWidth)
            else -> width
        } - when {
            minus -> backgroundLayoutParams?.run { leftMargin + rightMargin } ?: 0
            else -> 0
        }).coerceAtLeast(0)
    }

    /**
     * Every addView overload ends up here. The overlay is raised and then the additional
     * container, so the additional container stays above everything else added.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)

        super.bringChildToFront(overlayContainer)
        super.bringChildToFront(additionalContainer)
    }

    /**
     * A null style or a null maxWidth gives 0 px, which hasMaxWidth treats as no limit.
     */
    @VisibleForTesting
    internal fun StyleRecord?.toMaxWidthPx(): Int {
        return this@GfpNativeSimpleAdView.dpToPxInt(this?.maxWidth?.toFloat() ?: 0F)
    }

    /**
     * Raising either container itself skips the re-raise, so only the container that was passed
     * moves.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)

        if (child != overlayContainer && child != additionalContainer) {
            super.bringChildToFront(overlayContainer)
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * Applies the background style.
     */
    internal fun applyStyle(style: StyleRecord?, position: Int = 0, theme: ThemeMode) {
        // With no background yet and no style, there is nothing to build. If a background exists
        // and the style is null, the margins and maxWidth are reset to 0.
        if (backgroundContainer == null && style == null) {
            return
        }

        // New params are built on each call, and dp values are converted to pixels.
        backgroundLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(
                this@GfpNativeSimpleAdView.dpToPxInt(style?.leftMargin?.toFloat() ?: 0F),
                this@GfpNativeSimpleAdView.dpToPxInt(style?.topMargin?.toFloat() ?: 0F),
                this@GfpNativeSimpleAdView.dpToPxInt(style?.rightMargin?.toFloat() ?: 0F),
                this@GfpNativeSimpleAdView.dpToPxInt(style?.bottomMargin?.toFloat() ?: 0F)
            )
        }

        // When a background container exists, it takes the new maxWidth and its first child is
        // reused. When the container is missing or empty, a new container and shadow view are
        // created.
        when (val firstChild = backgroundContainer?.also { container ->
            container.maxWidth = style.toMaxWidthPx()
        }?.getChildAt(0)) {
            null -> {
                BackgroundContainer(context).apply {
                    maxWidth = style.toMaxWidthPx()

                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                    )

                    // Assigned inside apply so that the re-insertion step below sees the new
                    // container.
                    backgroundContainer = this
                }.addView(
                    BackgroundWithShadowView(context).apply {
                        // Inside this apply the call resolves to the shadow view's own applyStyle,
                        // not to this method.
                        applyStyle(style)
                        layoutParams = backgroundLayoutParams

                        applyTheme(position, theme)
                    },
                    0
                )
            }
            else -> {
                // A reused first child only gets the new params unless it is a
                // BackgroundWithShadowView.
                firstChild.layoutParams = backgroundLayoutParams
                if (firstChild is BackgroundWithShadowView) {
                    firstChild.applyStyle(style)
                    firstChild.applyTheme(position, theme)
                }
            }
        }

        // The container is removed and added back at index 0 so it sits below the media view. The
        // addView override then raises the overlay and additional containers again.
        backgroundContainer?.let { container ->
            removeView(container)
            addView(container, 0)
            container.setClipChildren(false)
        }
        // Turning off child clipping here, in the container and in the direct parent lets the
        // background draw past those bounds.
        setClipChildren(false)
        (parent as? ViewGroup)?.setClipChildren(false)
    }

    /**
     * The detector sees each event before normal dispatch, including events a child later
     * consumes. Its result does not change what this method returns.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchHandler.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Sets the alpha of the background view and the alpha of its gradient.
     */
    fun applyAlpha(alpha: Float, gradientAlpha: Float) {
        // Only the background container's first child is changed. Nothing happens when there is no
        // container or it is empty.
        when (val firstChild = backgroundContainer?.takeIf { it.childCount != 0 }?.getChildAt(0)) {
            null -> {}
            else -> {
                with(firstChild) {
                    setAlpha(alpha)
                    if (this is BackgroundWithShadowView) {
                        setGradientAlpha(gradientAlpha)
                    }
                    // Forces a redraw so the new gradient alpha shows.
                    invalidate()
                }
            }
        }
    }

    /**
     * Updates the background margins; a negative value keeps the current margin.
     */
    fun applyMargins(left: Int, top: Int, right: Int, bottom: Int, type: Int?, blur: Int) {
        // The values are used as given, in pixels, with no dp conversion. Example: left -1 and top
        // 8 keep the current left margin and set the top margin to 8. Nothing changes until
        // applyStyle has created the params.
        backgroundLayoutParams?.run {
            leftMargin = if (left < 0) leftMargin else left
            topMargin = if (top < 0) topMargin else top
            rightMargin = if (right < 0) rightMargin else right
            bottomMargin = if (bottom < 0) bottomMargin else bottom
        }
        when (val firstChild = backgroundContainer?.children?.firstOrNull()) {
            null -> {}
            else -> {
                // Assigning the params again makes the view pick up the edited margins.
                firstChild.layoutParams = backgroundLayoutParams

                if (firstChild is BackgroundWithShadowView) {
                    firstChild.apply {
                        // A null type resets the shadow basis to 0.
                        shadowBasis = type ?: 0
                        applyShadowBlur(blur)
                    }
                }
            }
        }
    }

    /**
     * Targets the first BackgroundWithShadowView among the container's children, wherever it is.
     * Nothing happens when there is no such child.
     */
    fun applyShadowRadius(radius: Float) {
        backgroundContainer?.children
            ?.filterIsInstance<BackgroundWithShadowView>()
            ?.firstNotNullOfOrNull { it }
            ?.apply {
                shadowRadius = radius
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(mediaView, widthMeasureSpec, heightMeasureSpec)

        val mediaViewWidth = mediaView.measuredWidth
        val mediaViewHeight = mediaView.measuredHeight

        // Choose the larger value for the width, specified by the user using 'android:minWidth', and
        // the width received as the 'suggested minimum width for the view'(calculated by the View's
        // background image and the padding).
        val width = resolveSize(suggestedMinimumWidth.coerceAtLeast(mediaViewWidth), widthMeasureSpec)
        // The height comes only from the media view, with no minimum applied.
        val height = resolveSize(mediaViewHeight, heightMeasureSpec)

        // For each AdChoicesLayout directly inside the additional container, its inner container
        // is sized exactly. Placed in the ad view corner, it takes this view's full size. With a
        // background, it takes the margin-reduced, capped width and the media height. Otherwise it
        // takes the media size. Example: width 1000, maxWidth 600 and margins 16+16 give 568.
        additionalContainer.children.filterIsInstance<AdChoicesLayout>().forEach { adChoicesLayout ->
            var measuredWidth = mediaViewWidth
            var measuredHeight = mediaViewHeight

            if (adChoicesLayout.placeInAdViewCorner) {
                measuredWidth = width
                measuredHeight = height
            } else if (backgroundContainer != null) {
                measuredWidth = measureWidth(true, width)
            }

            with(adChoicesLayout.adChoicesContainer) {
                (layoutParams as LayoutParams).apply {
                    this.width = measuredWidth
                    this.height = measuredHeight
                    this.gravity = Gravity.CENTER
                }.let { params ->
                    this.layoutParams = params
                }
            }
        }

        // Measured to the full size so AdChoices placed in the corners can reach the view's edges.
        ViewMeasure.measureExactly(additionalContainer, width, height)

        // The background and the overlay share the capped width without the margins removed. The
        // background's child applies those margins inside the container.
        backgroundContainer?.also { container ->
            measureWidth(false, width).also { measuredWidth ->
                ViewMeasure.measureExactly(container, measuredWidth, height)
                ViewMeasure.measureExactly(overlayContainer, measuredWidth, height)
            }
        } ?: run {
            ViewMeasure.measureExactly(overlayContainer, mediaViewWidth, mediaViewHeight)
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Centers every child that is not GONE within this view and ignores gravity and margins.
     * Example: a 600 px child in a 1000 px view is laid out from 200 to 800.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.filter { it.visibility != View.GONE }.forEach { child ->
            (right - left - child.measuredWidth).div(2).also { deltaX ->
                (bottom - top - child.measuredHeight).div(2).also { deltaY ->
                    child.layout(
                        deltaX, deltaY, deltaX + child.measuredWidth, deltaY + child.measuredHeight
                    )
                }
            }
        }
    }

    /**
     * Children added from outside are dropped. The background is added back first so it stays at
     * the bottom, followed by the media view, the overlay and the additional container.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        backgroundContainer?.also { container ->
            super.addView(container)
        }

        super.addView(mediaView)
        super.addView(overlayContainer)
        super.addView(additionalContainer)
    }

    /**
     * The media view and the two containers cannot be removed through this call. The background
     * container and other children can.
     */
    override fun removeView(view: View?) {
        if (additionalContainer != view && mediaView != view && overlayContainer != view) {
            super.removeView(view)
        }
    }

    /**
     * Requires the ad's nativeApi. A view already tracked by that api returns early, which skips
     * the extras and the alt text. Otherwise the api is first detached from its previous view,
     * then the extras are cleared and this view's old api stops tracking it. Finally the new api
     * gets the extras and the alt text and starts tracking this view.
     */
    fun setNativeSimpleAd(nativeSimpleAd: BaseNativeAd) {
        val nativeSimpleApi = Assertions.checkNotNull(nativeSimpleAd.nativeApi, "NativeSimpleApi is null.")
        adCallId = nativeSimpleAd.adCallId
        val prevBoundView = nativeSimpleApi.getTrackedAdView()
        if (prevBoundView == this) {
            NasLogger.info(LOG_TAG, "Same 'GfpNativeSimpleAdView' and 'NativeSimpleApi', so no need to track it back.")
            return
        }
        if (prevBoundView != null) {
            NasLogger.info(
                LOG_TAG,
                "There is a 'GfpNativeSimpleAdView' that was previously tracked by the given 'GfpNativeSimpleAd'."
            )
            prevBoundView.api?.untrackView(prevBoundView)
            prevBoundView.api = null
        }
        extraAdViews.clear()
        api?.untrackView(this)
        api = nativeSimpleApi
        nativeSimpleApi.apply {
            setLocalExtras(nativeSimpleAd.extras)
            // Without alt text, the media view keeps whatever description it had before.
            mediaAltText?.let { altText ->
                mediaView.contentDescription = altText
            }
            trackView(this@GfpNativeSimpleAdView)
        }
    }

    /**
     * Container of the background view, limited to [maxWidth] when it is positive.
     */
    internal class BackgroundContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * A width limit in pixels, where 0 means no limit.
         */
        @IntRange(from = 0L)
        internal var maxWidth = 0

        fun hasMaxWidth(): Boolean {
            return maxWidth > 0
        }
    }

    companion object {
        private val LOG_TAG = GfpNativeSimpleAdView::class.java.simpleName
    }
}
