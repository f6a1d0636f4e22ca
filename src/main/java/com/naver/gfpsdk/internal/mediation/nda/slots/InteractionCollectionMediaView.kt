/*
 * Shows a title above a media view that holds a slot carousel drawn by SlotsRenderer, and keeps
 * the title in step with the carousel's scroll. render reads dark mode from the theme, shows slot
 * 0's title, and passes the media view to SlotsRenderer through a copied options object. Each
 * SlotsView built by the inner Factory gets a scroll listener. That listener turns the first
 * visible item into a fractional offset, rebinds the title to the nearer slot and fades it.
 * isDarkMode is set only in render and read by bindTitle, so render has to run before scrolling
 * for the title color to match the theme. measureChildWithMargins gives the title and the media
 * view their own sizing rules.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import app.ads.core.ViewMeasure
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NdaMedia
import com.naver.gfpsdk.internal.mediation.nda.isClickable
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.TextLayoutHelper
import app.ui.view.AdViewExtensions

@SuppressLint("ViewConstructor")
internal class InteractionCollectionMediaView(
    context: Context,
    private val resolvedAd: ResolvedAd,
    private val nativeAdOptions: NativeAdOptions,
    slotsType: SlotsType,
    private val clickHandler: AdRenderer.LinkClickHandler,
) : LinearLayout(context, null, 0), AdViewExtensions, NdaMedia {

    /**
     * Stays false until render resolves the theme. bindTitle reads it to pick the subtle
     * foreground color.
     */
    private var isDarkMode = false

    /**
     * Factory is an inner class, so its scroll listener can call this view's bindTitle and
     * applyTitleTransitionEffect.
     */
    private val slotsViewFactory = Factory()
    private val slotsRenderer = SlotsRenderer(
        resolvedAd = resolvedAd,
        nativeAdOptions = nativeAdOptions,
        slotsType = slotsType,
        slotsViewFactory = slotsViewFactory,
    )

    /**
     * These views are found lazily because the children exist only after init inflates the layout.
     * The !! throws if the layout has no view with that id.
     */
    private val title: NasTextView by lazy {
        findViewById<NasTextView>(R.id.title)!!
    }
    private val media: GfpMediaView by lazy {
        findViewById<GfpMediaView>(R.id.media)!!
    }

    init {
        orientation = VERTICAL

        // The layout is inflated with this view as its root, so the title and media become direct
        // children. That is what lets measureChildWithMargins match them by identity.
        View.inflate(context, R.layout.gfp__ad__interaction_collection_media_view, this)
    }

    // Fades the title out during the first half of a slide and back in during the second half.
    fun applyTitleTransitionEffect(@FloatRange(from = 0.0, to = 1.0) slideOffset: Float) {
        // The offset is in pixels. At 0.25, progress is 0.5, so alpha is 0.5 and the title shifts
        // left by 5dp. At 0.75, progress is also 0.5, so alpha is 0.5 and the title sits 5dp to
        // the right, moving back toward 0.
        val offset = TITLE_ANIMATION_OFFSET_DP.toPixel()
        if (slideOffset <= 0.5f) {
            val progress = (slideOffset * 2).coerceIn(0.0f, 1.0f)
            title.alpha = 1 - progress
            title.translationX = -(offset * progress)
        } else {
            val progress = ((slideOffset - 0.5f) * 2.0f).coerceIn(0.0f, 1.0f)
            title.alpha = progress
            title.translationX = offset * (1 - progress)
        }
    }

    /**
     * Picks the slot whose title should show, switching to the next slot once the slide passes its
     * midpoint. A negative index, such as RecyclerView's NO_POSITION, is ignored.
     */
    fun bindTitle(slideIndex: Int, @FloatRange(from = 0.0, to = 1.0) slideOffset: Float) {
        if (slideIndex < 0) {
            return
        }

        // With slideIndex 2, an offset of 0.4 keeps slot 2 and an offset of 0.6 gives slot 3.
        val index = if (slideOffset <= 0.5f) slideIndex else slideIndex + 1

        val slots = resolvedAd.slots
        // The index is clamped, so a slide past the last slot reuses the last title. This needs at
        // least one slot, because coerceIn throws when the range is 0..-1.
        val slotIndex = index.coerceIn(0, slots.lastIndex)
        val ad = slots[slotIndex]

        // The title stays INVISIBLE, still taking its space, unless the slot has a title resource
        // that bind makes visible.
        title.visibility = INVISIBLE
        // A default color is set first because bind replaces it only when the label supplies its
        // own text color.
        title.setTextColor(
            ContextCompat.getColor(
                context,
                if (isDarkMode) {
                    R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark
                } else {
                    R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light
                },
            ),
        )
        ad.getResolvedLabelResource("title")?.let {
            title.bind(it)
        }

        // The old listener is cleared so a slot without a clickable title link does not keep the
        // previous slot's handler.
        title.setOnClickListener(null)
        ad.getLinkableResource("title")?.let {
            val link = it.link
            if (link != null && link.isClickable()) {
                // The clamped slot index is sent as extra data so the click handler knows which
                // slot's title was tapped.
                title.setOnClickListener { _ ->
                    clickHandler.onClickLink(
                        context = context,
                        link = link,
                        extra = mapOf(
                            "slot_index" to slotIndex,
                        ),
                    )
                }
            }
        }
    }

    fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.Callback,
    ) {
        // Theme dark mode is resolved once per render and reused by every later bindTitle call
        // during scrolling.
        this.isDarkMode = renderingOptions.resolvedTheme.isDarkTheme(context)

        // Slot 0's title is shown before any scroll event arrives.
        bindTitle(0, 0.0f)

        // The copied options point the renderer at this layout's media view, so the slots draw
        // inside it.
        slotsRenderer.render(
            context = context,
            renderingOptions = renderingOptions.copy(
                mediaView = media,
            ),
            callback = callback,
        )
    }

    fun unrender() {
        slotsRenderer.unrender()
    }

    /**
     * Both blur hooks do nothing for this view.
     */
    override fun disableBackgroundBlur() = Unit

    override fun enableBackgroundBlur(blurDrawable: Drawable) = Unit

    inner class Factory : BaseSlotsView.Factory {
        override fun create(context: Context, resolvedTheme: ThemeMode): BaseSlotsView {
            return SlotsView(context).also { view ->
                view.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        (view.recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                            val position = layoutManager.findFirstVisibleItemPosition()
                            layoutManager.findViewByPosition(position)?.let {
                                // An item with left -300 and width 1000 gives an offset of 0.3.
                                // The title then stays on that slot with alpha 0.4, shifted 6dp
                                // left.
                                val slideOffset = -it.left.toFloat() / it.width
                                bindTitle(position, slideOffset)
                                applyTitleTransitionEffect(slideOffset)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int,
    ) {
        // The title and the media view get custom sizes. Any other child uses the default
        // LinearLayout measurement.
        when (child) {
            title -> {
                // With no width bound, the title is measured at any width and at a fixed one-line
                // height.
                if (MeasureSpec.getMode(parentWidthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    title.measure(
                        MeasureSpec.UNSPECIFIED,
                        MeasureSpec.makeMeasureSpec(
                            TITLE_VIEW_HEIGHT_1LINE_DP.toPixel().toInt(),
                            MeasureSpec.EXACTLY,
                        ),
                    )
                } else {
                    val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)

                    val horizontalPadding = paddingLeft + paddingRight
                    val horizontalMargin = ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                        ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    // The text width is the parent width minus this view's padding, the title's
                    // margins and the width already used.
                    val textWidth = parentWidth - horizontalPadding - horizontalMargin - widthUsed
                    val titleTextLayoutBuilder = TextLayoutHelper.from(title).configure(
                        width = textWidth,
                    )
                    // The title height fits the longest slot title, limited to one or two lines.
                    val maxLines = (
                        resolvedAd.slots
                            .mapNotNull { it.getResolvedLabelResource("title")?.text }
                            .maxOfOrNull { TextLayoutHelper.lineCount(titleTextLayoutBuilder, it) } ?: 1
                        ).coerceIn(1, 2)
                    // Two lines give 42dp, and one line gives 21dp.
                    val exactlyHeight = (TITLE_VIEW_HEIGHT_1LINE_DP * maxLines).toPixel().toInt()
                    ViewMeasure.measureExactly(title, textWidth, exactlyHeight)
                }
            }

            media -> {
                // With no height bound, the media view cannot be squared to the height, so the
                // default measurement applies.
                if (MeasureSpec.getMode(parentHeightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    super.measureChildWithMargins(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        parentHeightMeasureSpec,
                        heightUsed,
                    )
                } else {
                    val parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec)

                    val verticalPadding = paddingTop + paddingBottom
                    val verticalMargin = ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                        ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    // This is the height left for the media view after padding, margins and the
                    // height taken by earlier children such as the title.
                    val exactlyHeight = parentHeight - verticalPadding - verticalMargin - heightUsed
                    val richMediaPadding = nativeAdOptions.richMediaPaddingInDp
                    val horizontalPadding = dpToPxInt((richMediaPadding.left + richMediaPadding.right).toFloat())

                    // The media content is square, widened by the rich media padding.
                    if (MeasureSpec.getMode(parentWidthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                        // With no width bound, the square side equals the remaining height, and
                        // the rich media padding widens it.
                        ViewMeasure.measureExactly(
                            child = media,
                            width = exactlyHeight + horizontalPadding,
                            height = exactlyHeight,
                        )
                    } else {
                        val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)

                        val horizontalGap = paddingLeft + paddingRight
                        val horizontalMargin = ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) +
                            ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                        val exactlyWidth = parentWidth - horizontalGap - horizontalMargin - horizontalPadding
                        // The side is the smaller of the usable width and the height. With an
                        // exact width of 360, 0 width used, height 300 and padding 32, the result
                        // is 332 by 300.
                        ViewMeasure.measureExactly(
                            child = media,
                            width = minOf(exactlyWidth - widthUsed, exactlyHeight) + horizontalPadding,
                            height = minOf(exactlyWidth - widthUsed, exactlyHeight),
                        )
                    }
                }
            }

            else -> super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed,
            )
        }
    }

    /**
     * Shows the label text, also used as the content description, and applies the label's bold
     * flag and colors.
     */
    private fun NasTextView.bind(resource: LabelResource) {
        val isBold = resource.labelOption.isBold
        val textColor = resource.labelOption.getTextColor(context)
        val backgroundColor = resource.labelOption.getBgColor(context)
        val borderColor = resource.labelOption.getBorderColor(context)

        visibility = VISIBLE
        this.text = resource.text
        contentDescription = resource.text

        // Both typefaces are set explicitly because the same view is rebound for each slot as the
        // carousel scrolls.
        if (isBold) {
            setTypeface(null, Typeface.BOLD)
        } else {
            setTypeface(null, Typeface.NORMAL)
        }
        if (textColor != null) {
            setTextColor(textColor)
        }
        // With no background color given, the background is reset to transparent so an earlier
        // slot's color does not remain.
        if (backgroundColor != null) {
            setBackgroundColor(backgroundColor)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
        if (borderColor != null) {
            setBorderColor(borderColor)
        }
    }

    /**
     * Converts a dp value to float pixels using this view's dpToPxFloat.
     */
    private fun Float.toPixel() = this@InteractionCollectionMediaView.dpToPxFloat(this)

    companion object {
        // Height of one title line in dp. It is multiplied by the line count, which is one or two.
        private const val TITLE_VIEW_HEIGHT_1LINE_DP = 21.0f

        // Horizontal distance in dp the title travels during the fade.
        private const val TITLE_ANIMATION_OFFSET_DP = 10.0f
    }
}
