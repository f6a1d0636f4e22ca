package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.AdChoicesLayout
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.SimpleEventReporter
import com.naver.gfpsdk.internal.VideoPlayer
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionView
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteStatus
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView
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
    /** A media extension's renderer (a premium ad's rich media), which renders in place of the media renderer. */
    val mediaExtensionRenderer: MediaExtensionRenderer<out MediaExtensionView>? = null,
) : BaseAdRenderer<TRenderingOptions>(resolvedAd) {

    val mediaType: MediaType
        get() = mediaRenderer?.mediaType ?: MediaType.UNKNOWN

    val aspectRatio: Float
        get() = mediaRenderer?.aspectRatio ?: -1f

    val adExtraData: Map<String, String>
        get() = mediaRenderer?.adExtraData ?: emptyMap()

    /** The ad view's media view the media is rendered into, recorded for lazy media loading. */
    private var mediaView: ViewGroup? = null

    fun setMediaView(mediaView: ViewGroup?) {
        this.mediaView = mediaView
    }

    val videoController: VideoPlayer?
        get() = mediaRenderer?.videoController

    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        val linkClickHandler = prepareLinkClickHandler()
        renderingOptions.clickableViews.forEach { (key, view) ->
            resolvedAd.getLinkableResource(key)?.link?.takeIf { it.isClickable() }?.let { link ->
                view.setOnClickListener { linkClickHandler.onClickLink(it.context, link) }
            }
        }
        // Without custom ad choices, the SDK draws its own ad mute view over the ad: its icon opens
        // the confirm and reason panels, the view behind it hides while a panel shows, and a chosen
        // reason mutes the ad.
        val adMuteView = adChoicesData?.takeUnless { isCustomAdChoicesEnabled(renderingOptions) }?.let { data ->
            NdaAdMuteView(context).also { view ->
                view.callback = object : AdChoicesLayout.AdChoicesListener {
                    override fun onPrivacyClicked(url: String) {
                        renderingOptions.clickHandler.handle(view.context, url)
                        this@NativeAdRenderer.onPrivacyClicked()
                    }

                    override fun onAdMuted(adMuteUrl: AdMuteUrl) = this@NativeAdRenderer.onAdMuted(adMuteUrl)
                }
                view.addStatusChangeCallback(object : NdaAdMuteView.StatusChangeCallback {
                    override fun onStatusChanged(status: AdMuteStatus) {
                        getAdMuteBehindView(renderingOptions)?.visibility =
                            if (status == AdMuteStatus.IDLE) View.VISIBLE else View.INVISIBLE
                    }
                })
                renderAdMuteView(view, renderingOptions, data)
            }
        }
        maybeRenderMediaView(context, renderingOptions, adMuteView, callback)
    }

    /** The ad's view that the ad mute view's panels stand in for while they show. */
    open fun getAdMuteBehindView(renderingOptions: TRenderingOptions): View? = null

    /** True when the app draws the ad choices itself, so the SDK adds no ad mute view. */
    open fun isCustomAdChoicesEnabled(renderingOptions: TRenderingOptions): Boolean = true

    /** Places the ad mute view in the ad view, for renderers that show one. */
    open fun renderAdMuteView(adMuteView: NdaAdMuteView, renderingOptions: TRenderingOptions, adChoicesData: AdFeedbackOption) = Unit

    /** Renders the media renderer's media into the ad view's media view, when there is one. */
    abstract fun maybeRenderMediaView(context: Context, renderingOptions: TRenderingOptions, view: NdaAdMuteView?, callback: AdRenderer.Callback)

    override fun unrender() {
        mediaRenderer?.unrender()
        mediaExtensionRenderer?.unrender()
        super.unrender()
    }

    /** Sends the chosen reason to the ad's mute URL, then tells the ad's listener. */
    fun onAdMuted(feedback: AdMuteUrl) {
        SimpleEventReporter.sendRequest(feedback.url)
        onAdMuted()
    }

    fun onPersonalizedShoppingResponse(response: PersonalizedShoppingResponse) {
        mediaRenderer?.onPersonalizedShoppingResponse(response)
    }
}
