package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.isClickable
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse

/**
 * Base of the native ad renderers: the ad's clickable views follow the links of the resources
 * under their keys, and the media (type, aspect ratio, extra data) is the media renderer's.
 */
internal abstract class NativeAdRenderer<TRenderingOptions : NativeAdRenderingOptions>(
    resolvedAd: ResolvedAd,
    val adChoicesData: AdFeedbackOption?,
    val theme: ThemeSource,
    val mediaRenderer: MediaRenderer?,
) : BaseAdRenderer<TRenderingOptions>(resolvedAd) {

    val mediaType: MediaType
        get() = mediaRenderer?.mediaType ?: MediaType.UNKNOWN

    val aspectRatio: Float
        get() = mediaRenderer?.aspectRatio ?: -1f

    val adExtraData: Map<String, String>
        get() = mediaRenderer?.adExtraData ?: emptyMap()

    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        val linkClickHandler = prepareLinkClickHandler()
        renderingOptions.clickableViews.forEach { (key, view) ->
            resolvedAd.getLinkableResource(key)?.link?.takeIf { it.isClickable() }?.let { link ->
                view.setOnClickListener { linkClickHandler.onClickLink(it.context, link) }
            }
        }
        maybeRenderMediaView(context, renderingOptions, callback)
    }

    /** Renders the media renderer's media into the ad view's media view, when there is one. */
    abstract fun maybeRenderMediaView(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.Callback)

    override fun unrender() {
        mediaRenderer?.unrender()
        super.unrender()
    }

    fun onAdMuted(feedback: AdMuteUrl) {
        onAdMuted()
    }

    fun onPersonalizedShoppingResponse(response: PersonalizedShoppingResponse) {
        mediaRenderer?.onPersonalizedShoppingResponse(response)
    }
}
