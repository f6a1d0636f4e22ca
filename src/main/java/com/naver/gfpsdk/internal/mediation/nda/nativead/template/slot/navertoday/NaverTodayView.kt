/*
 * Renders a slot-style native ad template with a title, a media area and a call-to-action button
 * drawn twice, as a themed plain copy and a DARK highlighted copy. bindInternal hides elements
 * whose data is missing and registers the child views with the GfpNativeAdView. It also starts a
 * visibility observer that fades the plain copy out when the observer's event reports hasVisual,
 * and resets it otherwise. Sizing comes from the aspect-ratio case in measureAllChildrenWithRatio,
 * and onLayout stacks the media and button at the bottom. The observer follows the view's attach,
 * detach and unbind calls.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import app.ads.core.ViewMeasure
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.VisibleForTesting
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.mediation.nda.R
import app.ui.view.AdViewExtensions
import visibility.ViewObserver
import java.lang.ref.WeakReference

internal class NaverTodayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<NaverTodayCase>(context, attrs, defStyleAttr),
    AdViewExtensions {

    private var impressionObserver: ViewObserver? = null

    /**
     * The lazy lookups use `!!`, so the inflated layout must contain each id, and none of them may
     * be read before init has inflated it.
     */
    private val mediaContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.media_container)!! }
    internal val media: GfpMediaView by lazy { findViewById<GfpMediaView>(R.id.media)!! }

    private val title: TextView by lazy { findViewById<TextView>(R.id.title)!! }
    private val ctaContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.gfp__ad__naver_today_cta_container)!! }

    internal val ctaNotHighlighted: NaverTodayCtaButton by lazy { findViewById<NaverTodayCtaButton>(R.id.gfp__ad__naver_today_cta_not_highlighted)!! }
    private val ctaHighlighted: NaverTodayCtaButton by lazy { findViewById<NaverTodayCtaButton>(R.id.gfp__ad__naver_today_cta_highlighted)!! }

    /**
     * Drives only the plain button's alpha from 1 to 0 over 400 ms; the highlighted button's alpha
     * is never changed here.
     */
    private val ctaHighlightAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 400L
        interpolator = FastOutSlowInInterpolator()
        addUpdateListener {
            ctaNotHighlighted.alpha = it.animatedValue as Float
        }
    }

    /**
     * Pairs a theme's colours with a CTA style; descQuoteColor is not read anywhere in this class.
     */
    interface ThemeResource {
        @get:ColorRes
        val textColor: Int

        val ctaStyle: NaverTodayCtaButton.Style

        @get:ColorRes
        val descQuoteColor: Int

        fun apply(view: NaverTodayView)

        object Light : ThemeResource {
            override val textColor = R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light
            override val ctaStyle = NaverTodayCtaButton.Style.LIGHT

            override val descQuoteColor = R.color.gfp__ad__naver_today_desc_quote_color_light

            override fun apply(view: NaverTodayView) {
                NaverTodayThemeApplier.applyThemeStyle(this, view)
            }
        }

        object Dark : ThemeResource {
            override val textColor = R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark
            override val ctaStyle = NaverTodayCtaButton.Style.DARK
            override val descQuoteColor = R.color.gfp__ad__naver_today_desc_quote_color_dark

            override fun apply(view: NaverTodayView) {
                NaverTodayThemeApplier.applyThemeStyle(this, view)
            }
        }
    }

    init {
        inflate(context, R.layout.gfp__ad__naver_today_view, this)
    }

    private fun animateHighlight() {
        // Cancelling first makes a repeated trigger restart the fade from alpha 1 rather than
        // being ignored while already running.
        ctaHighlightAnimator.cancel()
        ctaHighlightAnimator.start()
    }

    private fun hideMissingElements(resolvedAd: ResolvedAdForTemplate) {
        // INVISIBLE rather than GONE keeps the view's measured space, so the layout does not shift
        // when text is missing.
        title.visibility = if (getTitle(resolvedAd).isEmpty()) INVISIBLE else VISIBLE
        // Only a null label text hides the button; an empty string still shows it.
        ctaContainer.visibility = if (resolvedAd.getResolvedLabelResource("call_to_action")?.text == null) INVISIBLE else VISIBLE
    }

    private fun resetHighlight() {
        ctaNotHighlighted.alpha = 1f
    }

    override fun bindInternal(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean,
        isApplyButtonBorder: Boolean,
    ) {
        hideMissingElements(resolvedAdForTemplate)

        nativeAdView.mediaView = media
        nativeAdView.callToActionView = ctaContainer
        nativeAdView.titleView = title

        media.contentDescription = resolvedAdForTemplate.getResolvedImageResource("main_image")?.let { getAltText(it) }

        // The plain and highlighted copies share the same label, so both show the same text.
        val callToAction = resolvedAdForTemplate.getResolvedLabelResource("call_to_action")
        ctaNotHighlighted.labelResource = callToAction
        ctaNotHighlighted.highlighted = false
        // Clears any alpha left from an earlier bind's fade, since the view may be rebound.
        ctaNotHighlighted.alpha = 1f

        ctaHighlighted.style = NaverTodayCtaButton.Style.DARK
        ctaHighlighted.labelResource = callToAction
        ctaHighlighted.highlighted = true

        // Stops the previous binding's observer before replacing it, so two observers never drive
        // the same view.
        impressionObserver?.onStop()
        // A weak reference keeps the observer callback from holding on to this view.
        val weakThis = WeakReference(this)
        impressionObserver = with(ViewObserver) { this@NaverTodayView.observeRatioTimed(0.5, CTA_HIGHLIGHT_TRIGGER_TIME_MS) { _, event ->
            val view = weakThis.get() ?: return@observeRatioTimed
            if (event.hasVisual) {
                view.animateHighlight()
            } else {
                view.resetHighlight()
            }
        } }.apply { observe() }

        val resource = if (isDarkMode) ThemeResource.Dark else ThemeResource.Light
        val titleText = getTitle(resolvedAdForTemplate)
        val titleColor = getColorCompat(resource.textColor)
        title.text = titleText
        title.setTextColor(titleColor)

        // Runs after the title is styled and sets the plain button's style from the chosen theme.
        resource.apply(this)
    }

    override fun getCustomContentDescription(): CharSequence {
        // Blank or missing parts are dropped, so title "Sale", no media description and CTA "Buy"
        // give "Sale Buy".
        return listOf(title.text, media.contentDescription, ctaNotHighlighted.text)
            .filterNot { it.isNullOrBlank() }
            .joinToString(" ")
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When there is no aspect-ratio case, no child is measured at all.
        getAspectRatioCase()?.let {
            val mediaWidth = it.mediaWidthInPixels.toInt()
            val mediaHeight = it.mediaHeightInPixels.toInt()

            ViewMeasure.measureExactly(mediaContainer, mediaWidth, mediaHeight)

            ctaNotHighlighted.applyRatioCase(it)
            ctaHighlighted.applyRatioCase(it)

            ViewMeasure.measureExactly(ctaContainer, mediaWidth, it.ctaHeightInPixels)

            title.maxLines = it.titleLineCount
            ViewMeasure.measureExactly(title, it.titleWidth, it.titleViewHeightInPixels.toInt())
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The title is pinned to the top, offset by the case's horizontal margin, or 0 when no
        // case exists.
        val titleLeft = getAspectRatioCase()?.titleViewHorizontalMarginInPixels ?: 0
        layoutView(title, titleLeft, 0)

        // Centres the media horizontally and stacks media plus button flush with the bottom: with
        // width 400, media 360×300 and button height 60 in a 500-high view, adLeft is 20, adTop is
        // 140 and the button spans 440 to 500.
        val adLeft = (measuredWidth - mediaContainer.measuredWidth) / 2
        val adTop = measuredHeight - (mediaContainer.measuredHeight + ctaContainer.measuredHeight)
        layoutView(mediaContainer, adLeft, adTop)
        layoutView(ctaContainer, adLeft, mediaContainer.bottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resumes observing when the view is reattached after a detach.
        impressionObserver?.observe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        impressionObserver?.onDetach()
        // Stops any running fade so the animator does not keep updating a detached view.
        ctaHighlightAnimator.cancel()
    }

    override fun unbind() {
        super.unbind()

        impressionObserver?.onStop()
        // Clearing the reference keeps a later attach from restarting an observer for an unbound
        // ad.
        impressionObserver = null
    }

    companion object {

        private const val CTA_HIGHLIGHT_TRIGGER_TIME_MS = 0L

        @JvmStatic
        fun getAspectRatioCase(parent: ViewGroup, resolvedAd: ResolvedAdForTemplate): NaverTodayCase {
            // The case is sized from the parent and the combined title text, the same text the
            // title view shows.
            return NaverTodayCase.create(parent, getTitle(resolvedAd))
        }

        /** Joins the resolved "title" and "body" texts with a space. */
        @VisibleForTesting
        internal fun getTitle(resolvedAd: ResolvedAdForTemplate): String {
            // Missing labels are skipped, so only a title "Hi" yields "Hi", and neither yields an
            // empty string, which leaves the title view invisible.
            return listOf("title", "body")
                .mapNotNull { resolvedAd.getResolvedLabelResource(it)?.text }
                .joinToString(" ")
        }
    }
}
