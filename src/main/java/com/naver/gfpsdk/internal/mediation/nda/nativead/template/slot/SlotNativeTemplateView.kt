package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.core.ClickHandler
import app.ads.core.DeviceUtils
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.isDarkTheme
import kotlin.math.roundToInt

/**
 * The view of one slot template (the `assets_container` of a slot layout). It is bound to the
 * slot's ad and sizes itself from the template's [AspectRatioCase]: the width the grid gives it,
 * the height from the case's aspect ratio; the subclass measures and places its children.
 * Written from its subclasses and callers (SlotGridUtils, AdRecyclerAdapter, SpanSlotGrid, the
 * page indicators and clip decoration).
 */
internal abstract class SlotNativeTemplateView<T : SlotNativeTemplateView.AspectRatioCase> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The size a template is drawn at before it is scaled to its slot. */
    interface AspectRatioCase {
        val baseWidthInDp: Float

        val baseHeightInDp: Float

        /** Width over height. */
        val aspectRatio: Float
            get() = baseWidthInDp / baseHeightInDp

        /** The part of the height that is not media (texts, buttons). */
        val nonMediaHeightInDp: Float
            get() = 0f

        val mediaHeightInDp: Float
            get() = baseHeightInDp - nonMediaHeightInDp

        /** Whether the non-media part grows with the media when the slot is wider than the base. */
        val shouldScaleNonMedia: Boolean
            get() = false

        fun getHeightInPx(context: Context): Int = DeviceUtils.dpToPxRounded(context, baseHeightInDp)

        /** Where a page indicator goes over the item; null leaves it to the indicator. */
        fun getIndicatorPos(
            itemBounds: Rect,
            indicatorTotalSize: Size,
            indicatorMargins: Rect,
            recyclerView: RecyclerView,
        ): PointF? = null

        /** The area of an item that is drawn; the whole item unless the template says otherwise. */
        fun getClipPath(outPath: Path, itemBounds: Rect) {
            outPath.addRect(
                itemBounds.left.toFloat(),
                itemBounds.top.toFloat(),
                itemBounds.right.toFloat(),
                itemBounds.bottom.toFloat(),
                Path.Direction.CW
            )
        }
    }

    private var aspectRatioCase: T? = null

    /** The base width; a template with a fixed base width overrides it. */
    protected open val baseWidthInDp: Float
        get() = aspectRatioCase?.baseWidthInDp ?: 0f

    protected val baseWidthInPixels: Float
        get() = DeviceUtils.dpToPx(context, baseWidthInDp)

    protected val baseHeightInPixels: Float
        get() = DeviceUtils.dpToPx(context, aspectRatioCase?.baseHeightInDp ?: 0f)

    /** The width this view was measured at, in dp. */
    protected val measuredWidthInDp: Float
        get() = DeviceUtils.pxToDp(context, measuredWidth.toFloat())

    fun getAspectRatioCase(): T? = aspectRatioCase

    /**
     * Binds the template's views to [nativeAdView] (the slot's GfpNativeAdView) and the slot's ad.
     */
    internal fun bind(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        nativeAdOptions: NativeAdOptions,
        maxHeight: Float,
    ) {
        @Suppress("UNCHECKED_CAST")
        aspectRatioCase = (resolvedAdForTemplate.cachedAspectRatioCase
            ?: (parent as? android.view.ViewGroup)?.let { resolvedAdForTemplate.getAspectRatioCase(it) }) as T?
        this.maxHeight = maxHeight
        val isDarkMode = NdaUtils.getTheme(nativeAdOptions).resolvedTheme.isDarkTheme(context)
        bindInternal(nativeAdView, resolvedAdForTemplate, isDarkMode, isDarkMode)
        contentDescription = getCustomContentDescription()
        requestLayout()
    }

    /**
     * Binds the slot (as [bind]) and renders its ad into [nativeAdView], as the slot list's adapter
     * does for each item.
     */
    internal fun bindAndRenderingView(
        nativeAdView: GfpNativeAdView,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.Callback,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        clickHandler: ClickHandler,
    ) {
        val ad = NativeNormalAd.resolve(resolvedAdForTemplate, nativeAdOptions)
        ad.setAdEventListener(callback)
        ad.setAdErrorListener(callback)
        bind(nativeAdView, resolvedAdForTemplate, nativeAdOptions, 0f)
        ad.render(
            nativeAdView.context,
            NativeNormalAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = nativeAdView.clickableViews,
                adView = nativeAdView,
                nativeAdOptions = nativeAdOptions
            )
        )
    }

    /** The largest base height of the slot's group (0 when the grid gave none). */
    protected var maxHeight: Float = 0f
        private set

    open fun unbind() {
        aspectRatioCase = null
    }

    /**
     * @param isDarkMode whether the ad's theme resolves to dark here
     * @param isDimmed whether light parts (store icons, borders) are dimmed: in the dark theme
     */
    protected abstract fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean,
        isDimmed: Boolean,
    )

    protected abstract fun getCustomContentDescription(): CharSequence?

    /** Measures the children for a view of [width] x [height] pixels. */
    protected abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val ratio = aspectRatioCase?.aspectRatio ?: 0f
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || ratio <= 0f) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            (width / ratio).roundToInt()
        }
        setMeasuredDimension(width, height)
        measureAllChildrenWithRatio(width, height)
    }

    /** Places [child] at its measured size with its top left at ([left], [top]) of this view. */
    protected fun layoutView(child: View, left: Int, top: Int) {
        child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
    }

    /** The image's alternative text, or the SDK's image description when it has none. */
    protected fun getAltText(image: ImageResource): String =
        image.altText?.takeIf { it.isNotBlank() }
            ?: resources.getString(ResourceIds.StringIds.gfp__ad__native_image_ad_desc)

    @JvmName("getAltTextOf")
    protected fun ImageResource.getAltText(): String = getAltText(this)

    /** The text a visible text view shows, for the slot's content description (null when hidden). */
    protected fun TextView.getContentText(): CharSequence? = if (visibility == View.VISIBLE) text else null
}
