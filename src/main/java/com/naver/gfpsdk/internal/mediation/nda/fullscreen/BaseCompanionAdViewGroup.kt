/*
 * Builds a full-screen ad's companion view. On construction the group adds itself, invisible and
 * filling the slot, to the ad slot's container. A companion is handled either when the event
 * listener is set (the companion passed in) or on the first measure with a positive width (one
 * selected for the measured size), and an atomic flag lets only the first of these proceed. Image
 * resources load through the image loader and web resources through a web view controller; either
 * result becomes the child view and sets the full-screen ad's shared companion-loaded flag. On the
 * first change to visible with a child in place, the group becomes exposed and wires its close
 * button.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ads.render.CompanionAdEvent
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
import webview.AdWebViewErrorCode
import webview.AdWebViewListener
import webview.WebViewSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Written from its subclasses (the interstitial and reward video companion views): the companion
 * (end card) of a full-screen video ad, rendered as the SDK's default companion view group renders
 * one (the same selection, image and web resources and events), with the subclass's close button
 * on top. Its image marks the full-screen ad's companion as loaded. Once the player shows it, it is
 * exposed: the subclass sets up its close button ([initCloseButtonOnExpose]), which closes the ad.
 */
internal abstract class BaseCompanionAdViewGroup<TCloseButton : View>(
    context: Context,
    private val adSlot: AdSlot,
    private val companion: ResolvedCompanion?,
    companionCreatives: List<ResolvedCompanion>,
) : CompanionAdViewGroup2(context, adSlot, companion, companionCreatives) {

    /** Inflated on first use, after the subclass's own fields are set. */
    protected val closeButton: TCloseButton by lazy { inflateLayoutAndGetCloseButton() }

    /**
     * One-shot guard for renderCompanion, shared by setEventListener and onMeasure, so at most one
     * companion is handled even when both run.
     */
    private val renderingStarted = AtomicBoolean(false)

    /** The video position of the last progress update, in milliseconds. */
    var lastCurrentTimeMills: Long = 0L
        /**
         * Written only by internalUpdate on each progress update.
         */
        private set

    /**
     * Set on the first change to visible with a child view and never cleared, so the exposure
     * setup runs once.
     */
    var isExposed: Boolean = false
        private set

    abstract val accessibilityDescription: String?

    abstract fun inflateLayoutAndGetCloseButton(): TCloseButton

    abstract fun setCloseButtonClickListener(listener: () -> Unit)

    abstract fun initCloseButtonOnExpose()

    /**
     * The group stays INVISIBLE until it is made visible, and that change is what exposes it.
     */
    init {
        visibility = View.INVISIBLE
        adSlot.container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    /**
     * Touching closeButton here inflates the layout at the latest, after subclass fields exist,
     * and raises the button above children added so far. A companion passed in up front is handled
     * at once instead of waiting for a measure.
     */
    override fun setEventListener(listener: EventListener?) {
        super.setEventListener(listener)
        closeButton.bringToFront()
        companion?.let(::renderCompanion)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips the pass once a companion was handled, or while the width is still 0. Example: a
        // first pass at width 0 is ignored, and a later 1080×1920 pass selects a companion for
        // that size.
        if (renderingStarted.get() || measuredWidth <= 0) return
        selectResolvedCompanion(measuredWidth, measuredHeight)?.let(::renderCompanion)
    }

    private fun renderCompanion(companion: ResolvedCompanion) {
        // compareAndSet lets only the first call through, whichever entry point it came from;
        // later calls return at once.
        if (!renderingStarted.compareAndSet(false, true)) return
        // An end-card-only slot takes any but a concurrent companion, as an end card; another slot
        // takes any but an end card.
        val endCardSlot = adSlot.renderingType == AdSlot.RenderingType.ALLOW_ONLY_END_CARD
        // Example: in an ALLOW_ONLY_END_CARD slot, an END_CARD companion passes and sets endCard
        // to true. In any other slot the same companion is rejected with a rendering error, and
        // endCard stays false.
        val rejected = if (endCardSlot) {
            companion.renderingMode == ResolvedCompanion.RenderingMode.CONCURRENT
        } else {
            companion.renderingMode == ResolvedCompanion.RenderingMode.END_CARD
        }
        endCard = endCardSlot && !rejected
        if (rejected) {
            dispatchEvent(CompanionAdEvent.CompanionError(companion, AdErrorType.COMPANION_AD_RENDERING_FAILED))
            return
        }
        dispatchEvent(CompanionAdEvent.CompanionEmpty(companion))
    }

    /**
     * An accepted end card counts only once a child view has been set, so before the resource
     * loads this returns false.
     */
    override fun hasEndCard(): Boolean = childView != null && endCard

    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.bringToFront()
    }

    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.bringToFront()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only the group's own change counts, not an ancestor's, and only with a child view in
        // place. isExposed keeps the setup from repeating.
        if (changedView == this && visibility == View.VISIBLE && childView != null && !isExposed) {
            isExposed = true
            contentDescription = accessibilityDescription
            // The close button's click dispatches the full-screen close event.
            setCloseButtonClickListener { dispatchEvent(FullScreenEvent.CloseEvent) }
            initCloseButtonOnExpose()
        }
    }

    /**
     * Only the position is kept; the playback state and the force flag are not used.
     */
    override fun internalUpdate(state: PlaybackState, progressUpdate: VideoProgressUpdate, force: Boolean) {
        lastCurrentTimeMills = progressUpdate.currentTimeMillis
    }

    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        imageResource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        // The request URI is the resource's value parsed as a URI. The callbacks below either set
        // the child view or report a fetch failure.
        ImageLoader.enqueue(
            ImageRequest(Uri.parse(imageResource.value), 1.0),
            object : ImageLoadCallback {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setImageBitmap(response)
                    }
                    // This listener is set on the group, not on the image view. It dispatches an
                    // event only when a click-through URL exists and the click handler reports the
                    // click handled.
                    setOnClickListener {
                        val clickThrough = resolvedCompanion.clickThroughUrlTemplate
                        if (clickThrough != null && adsRenderingOptions.clickHandler.handle(context, clickThrough)) {
                            dispatchEvent(CompanionAdEvent.CompanionResolved(resolvedCompanion))
                        }
                    }
                    setChildView(imageView, resolvedCompanion)
                    // The flag lives on FullScreenAd, so every reader of it sees the companion as
                    // loaded.
                    FullScreenAd.isCompanionAdLoaded.set(true)
                    dispatchEvent(CompanionAdEvent.CompanionClicked(resolvedCompanion))
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    dispatchEvent(CompanionAdEvent.CompanionError(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED))
                }
            },
        )
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        // The web view fills the group. The controller is kept in the inherited
        // adWebViewController property.
        val controller = adsRenderingOptions.adWebViewControllerFactory.create(
            context,
            WebViewSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
        )
        adWebViewController = controller
        controller.controllerListener = object : AdWebViewListener {
            override fun onAdError(errorCode: AdWebViewErrorCode) {
                // FAILED_TO_LOAD is reported as a fetch failure; every other web view error is
                // reported as a rendering failure.
                val errorType = if (errorCode == AdWebViewErrorCode.FAILED_TO_LOAD) {
                    AdErrorType.COMPANION_AD_FETCHING_FAILED
                } else {
                    AdErrorType.COMPANION_AD_RENDERING_FAILED
                }
                dispatchEvent(CompanionAdEvent.CompanionError(resolvedCompanion, errorType))
            }

            override fun onAdLoaded() {
                FullScreenAd.isCompanionAdLoaded.set(true)
                dispatchEvent(CompanionAdEvent.CompanionClicked(resolvedCompanion))
            }

            override fun onAdClicked() {
                dispatchEvent(CompanionAdEvent.CompanionResolved(resolvedCompanion))
            }
        }
        // Content is filled before the controller's container becomes the child view.
        controller.fillContent(resource.value)
        setChildView(controller.adWebViewContainer, resolvedCompanion)
    }
}
