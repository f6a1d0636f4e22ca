/*
 * Builds a splash-style native ad view. Construction inflates the template and finds its
 * AdChoices, icon and media views. bind() styles those views from the asset provider and registers
 * them on the GfpNativeAdView. Media sizing is deferred with post() so that its width can follow
 * the laid-out height and the aspect ratio. The nested Factory lets callers create an instance
 * from a Context alone.
 */
package com.naver.gfpsdk.mediation.nativetemplate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeTemplateAdView
import kotlin.jvm.JvmOverloads

class SplashNativeTemplateAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), NativeTemplateAdView {

    private val adChoicesView: GfpAdChoicesView
    private val iconView: ImageView
    private val mediaView: GfpMediaView

    init {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.gfp__ad__splash_native_template_ad_view, this)
        // The !! calls make construction fail at once if the inflated layout lacks any of these
        // three ids, so bind() never sees a null view.
        adChoicesView = findViewById<GfpAdChoicesView>(ResourceIds.IdRes.ad_choices)!!
        iconView = findViewById<ImageView>(ResourceIds.IdRes.ad_icon)!!
        mediaView = findViewById<GfpMediaView>(ResourceIds.IdRes.ad_media)!!
    }

    override fun bind(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {
        // Falls back to white when there is no style option or it gives no color.
        val backgroundColor = nativeAssetProvider.adStyleOption?.getBackgroundColor(context) ?: Color.WHITE
        this.setBackgroundColor(backgroundColor)
        nativeAssetProvider.icon?.also {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(it.drawable)
            nativeAdView.iconView = iconView
        } ?: run {
            iconView.visibility = GONE
        }
        val mediaRatio = renderingOptions.mediaData.aspectRatio
        // post() runs after layout, when height is known. For example, a 1000 px tall view gives a
        // 450 px media height, and a ratio of 1.5 then gives a 675 px width. Only the width is
        // changed here.
        post {
            val mediaHeight = (height * 0.45f).toInt()
            val mediaWidth = mediaHeight * mediaRatio
            mediaView.layoutParams = mediaView.layoutParams.apply {
                width = mediaWidth.toInt()
            }
        }
        // AdChoices stays hidden but is still registered with the native ad view.
        adChoicesView.visibility = GONE
        nativeAdView.adChoicesView = adChoicesView

        nativeAdView.mediaView = mediaView
    }

    override fun onUserShowInterestChanged(
        userShowInterest: Boolean,
        nativeAssetProvider: NativeAssetProvider,
        renderingOptions: NativeTemplateAdView.RenderingOptions
    ) {}

    class Factory : NativeTemplateAdView.Factory {
        override fun create(context: Context) = SplashNativeTemplateAdView(context)
    }
}
