/*
 * Renders a native banner ad in a fixed template. The layout is inflated into this
 * ConstraintLayout and its child views are looked up once. bind then fills them from a
 * NativeAssetProvider, choosing light or dark colors and drawables from the rendering options.
 * Each asset that is present is shown, styled and registered on the GfpNativeAdView under its
 * role, and a missing asset hides its view. The nested Factory creates instances from a Context
 * alone.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.ads.ui.NasImageView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.R
import androidx.core.content.ContextCompat

internal class DefaultNativeBannerTemplateAdView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr),
        NativeTemplateAdView {
    /**
     * Inflation must come before the property initializers below, because Kotlin runs init blocks
     * and initializers in declaration order; otherwise each findViewById would return null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__default_native_banner_template_ad_view, this)
    }

    /**
     * Each lookup asserts non-null, so a layout missing any of these ids makes construction throw.
     */
    private val iconView: NasImageView = findViewById<NasImageView>(R.id.ad_icon)!!
    private val titleOrAdvertiserView: TextView = findViewById<TextView>(R.id.ad_title_advertiser)!!
    private val bodyView: TextView = findViewById<TextView>(R.id.ad_body)!!
    private val adBadge: ImageView = findViewById<ImageView>(R.id.ad_badge)!!
    private val adChoicesView: GfpAdChoicesView = findViewById<GfpAdChoicesView>(R.id.ad_choices_view)!!
    private val callToActionContainer: ViewGroup = findViewById<ViewGroup>(R.id.ad_call_to_action_container)!!
    private val callToActionView: TextView = findViewById<TextView>(R.id.ad_call_to_action)!!
    private val callToActionArrowView: ImageView = findViewById<ImageView>(R.id.ad_call_to_action_arrow)!!

    /**
     * Registers views on nativeAdView only for assets that exist. The ad badge image is always set
     * and never hidden, and adChoicesView is registered on every call.
     */
    override fun bind(
            nativeAdView: GfpNativeAdView,
            nativeAssetProvider: NativeAssetProvider,
            renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        // This one flag picks every color and drawable below, so light and dark resources come in
        // matching pairs.
        val darkMode = renderingOptions.isDarkMode
        setBackgroundColor(
                if (darkMode) {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_background_color_dark)
                } else {
                    ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_background_color_light)
                }
        )

        // bind advertiser or title.
        val title: String? = nativeAssetProvider.title
        val advertiser: String? = nativeAssetProvider.advertiserName
        // Hidden first, so a later bind with neither title nor advertiser does not leave earlier
        // text showing.
        titleOrAdvertiserView.visibility = GONE
        if (title != null || advertiser != null) {
            titleOrAdvertiserView.visibility = VISIBLE
            titleOrAdvertiserView.setTextColor(
                    if (darkMode) {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_advertiser_font_color_dark)
                    } else {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_advertiser_font_color_light)
                    }
            )
            // Title wins over advertiser: with title "A" and advertiser "B", the view shows "A"
            // and is registered only as the title view.
            titleOrAdvertiserView.text = title ?: advertiser
            if (title != null) {
                nativeAdView.titleView = titleOrAdvertiserView
            } else {
                nativeAdView.advertiserView = titleOrAdvertiserView
            }
        }

        // bind ad badge
        adBadge.setImageDrawable(
                if (darkMode) {
                    ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_dark)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.gfp__ad__ad_badge_light)
                }
        )

        // bind body
        nativeAssetProvider.body?.let {
            // The body, call-to-action and icon blocks share one pattern: when the asset is
            // non-null, show, color, fill and register the view; otherwise the elvis run branch
            // hides it.
            bodyView.visibility = VISIBLE
            bodyView.setTextColor(
                    if (darkMode) {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_body_font_color_dark)
                    } else {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_body_font_color_light)
                    }
            )
            bodyView.text = it
            nativeAdView.bodyView = bodyView
        } ?: run { bodyView.visibility = GONE }

        // bind call to action
        nativeAssetProvider.callToAction?.let {
            callToActionContainer.visibility = VISIBLE
            callToActionView.setTextColor(
                    if (darkMode) {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_cta_font_color_dark)
                    } else {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_cta_font_color_light)
                    }
            )
            callToActionView.text = it
            // The whole container becomes the call-to-action view, not just the text, so the arrow
            // beside the text belongs to the registered view.
            nativeAdView.callToActionView = callToActionContainer
        } ?: run { callToActionContainer.visibility = GONE }

        // bind icon
        nativeAssetProvider.icon?.let {
            iconView.visibility = VISIBLE
            iconView.setBorderColor(
                    if (darkMode) {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_icon_border_color_dark)
                    } else {
                        ContextCompat.getColor(context, R.color.gfp__ad__native_banner_template_icon_border_color_light)
                    }
            )
            iconView.setImageDrawable(it.drawable)
            nativeAdView.iconView = iconView
        } ?: run { iconView.visibility = GONE }

        // bind ad choices
        nativeAdView.adChoicesView = adChoicesView
    }

    /**
     * Left empty, so this template does not change when user interest changes.
     */
    override fun onUserShowInterestChanged(
            interested: Boolean,
            nativeAssetProvider: NativeAssetProvider,
            renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
    }

    class Factory : NativeTemplateAdView.Factory {
        override fun create(context: Context): NativeTemplateAdView {
            // Uses the single-argument overload generated by @JvmOverloads, with no attributes and
            // a style attribute of zero.
            return DefaultNativeBannerTemplateAdView(context)
        }
    }
}
