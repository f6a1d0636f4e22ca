/*
 * Renders a native ad template whose constructor inflates a layout and looks up every child view
 * once. bind then fills those views from a NativeAssetProvider, picks light or dark colors from
 * RenderingOptions, hides views whose asset is missing and registers each shown view on the
 * GfpNativeAdView. Afterwards onUserShowInterestChanged switches the call-to-action between its
 * normal and highlighted colors: it animates toward the highlight and cancels that animation on
 * the way back. The showInterest flag and callToActionAnimator carry the state between these
 * calls. The nested Factory builds instances from a Context alone.
 */
package com.naver.gfpsdk.mediation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.R

/**
 * JvmOverloads gives Java callers the usual view constructors, with the attribute set defaulting
 * to null and the style attribute to 0.
 */
class DefaultNativeTemplateAdView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ConstraintLayout(context, attributeSet, defStyleAttr), NativeTemplateAdView {

    private val iconContainer: NasFrameLayout
    private val iconView: ImageView
    private val titleOrAdvertiserView: TextView
    private val adBadge: ImageView
    private val adChoicesView: GfpAdChoicesView
    private val mediaView: GfpMediaView
    private val bodyView: TextView
    private val callToActionContainer: NasFrameLayout
    private val callToActionView: TextView
    private val callToActionArrow: ImageView

    /**
     * Holds the last value passed to onUserShowInterestChanged; updateCallToActionColor reads it,
     * including from the animation's cancel callback, to choose which color set to apply.
     */
    private var showInterest: Boolean = false

    /**
     * Keeps the most recent highlight animation so that a later false interest can cancel it; each
     * new animation replaces the previous reference.
     */
    private var callToActionAnimator: AnimatorSet? = null

    init {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout, which is why findViewById below can locate them.
        LayoutInflater.from(context)
            .inflate(R.layout.gfp__ad__default_native_template_ad_view, this)

        // Each lookup is forced non-null with !!, so the layout must contain every one of these
        // ids or construction throws.
        iconContainer = findViewById<NasFrameLayout>(R.id.ad_icon_container)!!
        iconView = findViewById<ImageView>(R.id.ad_icon)!!
        titleOrAdvertiserView = findViewById<TextView>(R.id.ad_title_advertiser)!!
        adBadge = findViewById<ImageView>(R.id.ad_badge)!!
        adChoicesView = findViewById<GfpAdChoicesView>(R.id.ad_choices_view)!!
        mediaView = findViewById<GfpMediaView>(R.id.ad_media)!!
        bodyView = findViewById<TextView>(R.id.ad_body)!!
        callToActionContainer = findViewById<NasFrameLayout>(R.id.ad_call_to_action_container)!!
        callToActionView = findViewById<TextView>(R.id.ad_call_to_action)!!
        callToActionArrow = findViewById<ImageView>(R.id.ad_call_to_action_arrow)!!
    }

    /**
     * The return type is nullable because ContextCompat.getDrawable is nullable, and
     * setImageDrawable accepts that null.
     */
    private fun getAdBadgeDrawable(renderingOptions: NativeTemplateAdView.RenderingOptions): Drawable? {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_dark)
        } else {
            ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_light)
        }
    }

    /**
     * This getter and the ones that follow use the same pattern: isDarkMode selects the dark color
     * resource, otherwise the light one.
     */
    @ColorInt
    private fun getAdvertiserTextColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_advertiser_font_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_advertiser_font_color_light)
        }
    }

    @ColorInt
    private fun getBackgroundColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_background_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_background_color_light)
        }
    }

    @ColorInt
    private fun getBodyTextColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_body_font_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_body_font_color_light)
        }
    }

    @ColorInt
    private fun getCtaArrowColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_arrow_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_arrow_color_light)
        }
    }

    @ColorInt
    private fun getCtaBackgroundColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_background_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_background_color_light)
        }
    }

    @ColorInt
    private fun getCtaBorderColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_border_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_border_color_light)
        }
    }

    /**
     * Unlike the normal colors, the highlighted arrow and text colors are the same in dark and
     * light mode.
     */
    @ColorInt
    private fun getCtaHighlightedArrowColor(): Int {
        return ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_arrow_color_inverted)
    }

    /**
     * Prefers the highlight color supplied through callToActionWithOption, for example a color
     * chosen by the ad itself; it falls back to the inverted resource only when there is no option
     * or it returns null.
     */
    @ColorInt
    private fun getCtaHighlightedBackgroundColor(nativeAssetProvider: NativeAssetProvider): Int {
        val highlightedBgColor = nativeAssetProvider.callToActionWithOption?.getHighlightedBgColor(context)
        return if (highlightedBgColor != null) {
            highlightedBgColor
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_background_color_inverted)
        }
    }

    @ColorInt
    private fun getCtaHighlightedTextColor(): Int {
        return ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_font_color_inverted)
    }

    @ColorInt
    private fun getCtaTextColor(renderingOptions: NativeTemplateAdView.RenderingOptions): Int {
        return if (renderingOptions.isDarkMode) {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_font_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__native_template_cta_font_color_light)
        }
    }

    /**
     * Cross-fades three properties in parallel over 500 ms: background, text and arrow tint, each
     * from its normal color for the current mode to its highlighted color.
     */
    private fun playCallToActionAnimation(
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions,
    ) {
        // ofArgb interpolates each ARGB channel separately, so the intermediate values are valid
        // color ints that the listener can set directly.
        val backgroundColorAnimator = ValueAnimator.ofArgb(
            getCtaBackgroundColor(renderingOptions),
            getCtaHighlightedBackgroundColor(nativeAssetProvider),
        ).apply {
            duration = 500L
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                callToActionContainer.setBackgroundColor(animatedValue)
            }
        }

        val textColorAnimator = ValueAnimator.ofArgb(
            getCtaTextColor(renderingOptions),
            getCtaHighlightedTextColor(),
        ).apply {
            duration = 500L
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                callToActionView.setTextColor(animatedValue)
            }
        }

        val arrowColorAnimator = ValueAnimator.ofArgb(
            getCtaArrowColor(renderingOptions),
            getCtaHighlightedArrowColor(),
        ).apply {
            duration = 500L
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                // The arrow is colored through its background tint rather than its image, matching
                // how bind and updateCallToActionColor color it.
                callToActionArrow.backgroundTintList = ColorStateList.valueOf(animatedValue)
            }
        }

        // The animator is stored before it starts so that a false interest arriving mid-fade can
        // cancel it.
        callToActionAnimator = AnimatorSet().apply {
            playTogether(backgroundColorAnimator, textColorAnimator, arrowColorAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {}

                // On cancel this reapplies the static colors for the current showInterest. Because
                // cancel comes from the false path, that snaps back to the normal palette instead
                // of leaving a half-faded color.
                override fun onAnimationCancel(animator: Animator) {
                    updateCallToActionColor(nativeAssetProvider, renderingOptions)
                }

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }.also { it.start() }
    }

    /**
     * Sets the final colors without animation: the highlighted set when showInterest is true,
     * otherwise the normal dark or light set.
     */
    private fun updateCallToActionColor(
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions,
    ) {
        if (showInterest) {
            callToActionContainer.setBackgroundColor(getCtaHighlightedBackgroundColor(nativeAssetProvider))
            callToActionView.setTextColor(getCtaHighlightedTextColor())
            callToActionArrow.backgroundTintList = ColorStateList.valueOf(getCtaHighlightedArrowColor())
        } else {
            callToActionContainer.setBackgroundColor(getCtaBackgroundColor(renderingOptions))
            callToActionView.setTextColor(getCtaTextColor(renderingOptions))
            callToActionArrow.backgroundTintList = ColorStateList.valueOf(getCtaArrowColor(renderingOptions))
        }
    }

    /**
     * Visibility is set in both branches for each optional asset. A view hidden for one ad
     * therefore becomes visible again when the template is rebound with an ad that has that asset.
     * Only shown views are registered on nativeAdView.
     */
    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions,
    ) {
        // Sets the root background to the dark or light template color.
        setBackgroundColor(getBackgroundColor(renderingOptions))

        // titleOrAdvertiserView
        val title = nativeAssetProvider.title
        val advertiser = nativeAssetProvider.advertiserName
        // Starts hidden and is shown only when there is text to display.
        titleOrAdvertiserView.visibility = View.GONE
        if (title != null || advertiser != null) {
            titleOrAdvertiserView.visibility = View.VISIBLE
            titleOrAdvertiserView.setTextColor(getAdvertiserTextColor(renderingOptions))
            // The title wins over the advertiser. With title "A" and advertiser "B", "A" is shown
            // and the view is registered as titleView. With a null title and advertiser "B", "B"
            // is shown and the view is registered as advertiserView.
            titleOrAdvertiserView.text = title ?: advertiser
            if (title != null) {
                nativeAdView.titleView = titleOrAdvertiserView
            } else {
                nativeAdView.advertiserView = titleOrAdvertiserView
            }
        }

        adBadge.setImageDrawable(getAdBadgeDrawable(renderingOptions))

        // A present body is shown, colored and registered; a null body hides the view and leaves
        // bodyView unregistered.
        nativeAssetProvider.body?.let { body ->
            bodyView.visibility = View.VISIBLE
            bodyView.setTextColor(getBodyTextColor(renderingOptions))
            bodyView.text = body

            nativeAdView.bodyView = bodyView
        } ?: run { bodyView.visibility = View.GONE }

        nativeAssetProvider.callToAction?.let { callToAction ->
            callToActionContainer.visibility = View.VISIBLE
            // These are the normal colors that playCallToActionAnimation later fades away from.
            callToActionContainer.setBackgroundColor(getCtaBackgroundColor(renderingOptions))
            callToActionContainer.setBorderColor(getCtaBorderColor(renderingOptions))
            callToActionArrow.backgroundTintList = ColorStateList.valueOf(getCtaArrowColor(renderingOptions))
            callToActionView.setTextColor(getCtaTextColor(renderingOptions))
            callToActionView.text = callToAction

            // The container is registered rather than the text view, so the registered
            // call-to-action covers the text and the arrow together.
            nativeAdView.callToActionView = callToActionContainer
        } ?: run { callToActionContainer.visibility = View.GONE }

        nativeAssetProvider.icon?.let { icon ->
            iconContainer.visibility = View.VISIBLE
            iconView.setImageDrawable(icon.drawable)

            nativeAdView.iconView = iconView
        } ?: run {
                iconContainer.visibility = View.GONE
            }

        // The AdChoices and media views are registered on every bind, whatever assets the provider
        // has.
        nativeAdView.adChoicesView = adChoicesView
        nativeAdView.mediaView = mediaView
    }

    override fun onUserShowInterestChanged(
        showInterest: Boolean,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        // Stored before anything else because updateCallToActionColor and the cancel listener both
        // read it.
        this.showInterest = showInterest

        if (showInterest) {
            playCallToActionAnimation(nativeAssetProvider, renderingOptions)
        } else {
            // The next line sets the normal colors directly, whether or not a cancel callback
            // fires, for example when no animation ran or it had already finished.
            callToActionAnimator?.cancel()
            updateCallToActionColor(nativeAssetProvider, renderingOptions)
        }
    }

    class Factory : NativeTemplateAdView.Factory {

        /**
         * Uses the default constructor arguments, so there is no attribute set and no style.
         */
        override fun create(context: Context): NativeTemplateAdView {
            return DefaultNativeTemplateAdView(context)
        }
    }
}
