package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ads.render.AdEvent2
import ads.render.AdSlot
import ads.render.CompanionAdViewGroup2
import ads.render.FullScreenEvent
import ads.vast.model.VastResources
import ads.video.AdErrorType
import ads.video.PlaybackState
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedCompanion
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest

/**
 * Written from its subclasses (the interstitial and reward video companion views): the companion
 * (end card) of a full-screen video ad. It fills the slot's container and stays invisible until
 * the player shows it; an image companion is loaded into an [ImageView] (which marks the
 * full-screen ad's companion as loaded), a web companion is not drawn (reported as a rendering
 * failure). Once shown it is exposed: the subclass sets up its close button
 * ([initCloseButtonOnExpose]), which closes the ad.
 */
internal abstract class BaseCompanionAdViewGroup<TCloseButton : View>(
    context: Context,
    companionAdSlot: AdSlot,
    companion: ResolvedCompanion?,
    companionCreatives: List<ResolvedCompanion>,
) : CompanionAdViewGroup2(context, companionAdSlot, companion, companionCreatives) {

    /** Inflated on first use, after the subclass's own fields are set. */
    protected val closeButton: TCloseButton by lazy { inflateLayoutAndGetCloseButton() }

    /** The video position of the last progress update, in milliseconds. */
    var lastCurrentTimeMills: Long = 0L
        private set

    var isExposed: Boolean = false
        private set

    abstract val accessibilityDescription: String?

    abstract fun inflateLayoutAndGetCloseButton(): TCloseButton

    abstract fun setCloseButtonClickListener(listener: () -> Unit)

    abstract fun initCloseButtonOnExpose()

    init {
        visibility = View.INVISIBLE
        companionAdSlot.container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    override fun hasEndCard(): Boolean = childView != null && endCard

    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.bringToFront()
    }

    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.bringToFront()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == View.VISIBLE && !isExposed) {
            isExposed = true
            contentDescription = accessibilityDescription
            setCloseButtonClickListener { dispatchEvent(FullScreenEvent.CloseEvent) }
            initCloseButtonOnExpose()
        }
    }

    override fun internalUpdate(state: PlaybackState, adProgress: VideoProgressUpdate, muted: Boolean) {
        lastCurrentTimeMills = adProgress.currentTimeMillis
    }

    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        imageResource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        ImageLoader.enqueue(
            ImageRequest(Uri.parse(imageResource.value), 1.0),
            object : ImageLoadCallback {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setImageBitmap(response)
                    }
                    setChildView(imageView, resolvedCompanion)
                    FullScreenAd.isCompanionAdLoaded.set(true)
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    dispatchEvent(AdEvent2.CompanionError(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED))
                }
            },
        )
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        dispatchEvent(AdEvent2.CompanionError(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED))
    }
}
