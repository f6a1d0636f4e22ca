/*
 * Shows a VAST companion ad as a full-size, semitransparent overlay that is added to the slot's
 * container, with a close button kept above every other child. A render attempt starts from
 * setEventListener when a companion was given, or from onMeasure once the view has a positive
 * width. renderingStarted lets only the first attempt through. renderCompanion checks the
 * companion's rendering mode against the slot's rendering type and dispatches either
 * CompanionError or CompanionEmpty. Image and web resources load asynchronously and report their
 * outcome as CompanionAdEvent values through dispatchEvent.
 */
package ads.render

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ads.video.AdErrorType
import ads.video.R
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import ads.video.PlaybackState
import ads.vast.model.VastResources
import com.naver.ads.video.vast.ResolvedCompanion
import image.decode.LimitedSizeDecoder
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest
import webview.AdWebViewErrorCode
import webview.AdWebViewListener
import webview.WebViewSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from Factory, and building one also attaches
 * it to adSlot.container.
 */
@android.annotation.SuppressLint("ViewConstructor")
internal class CompanionAdViewGroup private constructor(
    context: Context,
    private val adSlot: AdSlot,
    private val companion: ResolvedCompanion? = null,
    companionCreatives: List<ResolvedCompanion> = emptyList(),
) : CompanionAdViewGroup2(context, adSlot, companion, companionCreatives) {
    /**
     * Taken from the inflated layout. The view-group overrides below keep it the top-most child
     * and stop removeView from detaching it.
     */
    private val closeButton: ImageView
    /**
     * Set on the first render attempt and never reset, so each instance renders at most one
     * companion even when both setEventListener and onMeasure trigger a render.
     */
    private val renderingStarted = AtomicBoolean(false)

    override fun setEventListener(eventListener: EventListener?) {
        super.setEventListener(eventListener)

        // Rendering starts only after the listener is registered, so the event renderCompanion
        // dispatches comes after registration. With a null companion nothing happens here, and
        // onMeasure picks a companion instead.
        companion?.let(::renderCompanion)
    }

    /**
     * The layout is inflated directly into this view before closeButton is looked up. The view
     * then starts INVISIBLE and fills the container with MATCH_PARENT in both directions.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.naver__ads__companion_ad_view, this)

        closeButton = findViewById<ImageView>(R.id.close_companion_button)!!
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.naver__ads__semitransparent))
        visibility = View.INVISIBLE
        adSlot.container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Once a render has begun, later measure passes skip selection.
        if (renderingStarted.get()) {
            return
        }
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        // A zero width means there is no real size yet, so selection waits for a pass with a
        // positive width.
        if (measuredWidth <= 0) {
            return
        }
        // selectResolvedCompanion picks a companion for the measured size. A null result leaves
        // renderingStarted false, so the next measure pass tries again.
        selectResolvedCompanion(measuredWidth, measuredHeight)?.let(::renderCompanion)
    }

    /**
     * True only after a child view has been set and renderCompanion has marked the companion as an
     * end card.
     */
    override fun hasEndCard(): Boolean {
        return childView != null && endCard
    }

    /**
     * Playback progress does not change the companion overlay, so updates are ignored.
     */
    override fun internalUpdate(state: PlaybackState, adProgress: VideoProgressUpdate, muted: Boolean) {
    }

    /**
     * Checks the companion against the slot before anything is shown. Example: an
     * ALLOW_ONLY_END_CARD slot with a CONCURRENT companion gives COMPANION_AD_RENDERING_FAILED,
     * and the same slot with any other mode sets endCard to true. Every other slot type rejects
     * only END_CARD companions. A failure is dispatched as CompanionError and ends the method;
     * otherwise CompanionEmpty is dispatched.
     */
    private fun renderCompanion(companion: ResolvedCompanion) {
        if (renderingStarted.get()) { // 이미 Companion Render를 시도한 경우 다시 시도하지 않음
            return
        }
        renderingStarted.set(true)
        // Reset before the checks so that a rejected companion never leaves endCard true.
        endCard = false
        when (adSlot.renderingType) {
            AdSlot.RenderingType.ALLOW_ONLY_END_CARD -> when (companion.renderingMode) {
                ResolvedCompanion.RenderingMode.CONCURRENT -> AdErrorType.COMPANION_AD_RENDERING_FAILED
                else -> {
                    endCard = true
                    null
                }
            }
            else -> when (companion.renderingMode) {
                ResolvedCompanion.RenderingMode.END_CARD -> AdErrorType.COMPANION_AD_RENDERING_FAILED
                else -> null
            }
        }?.let {
            dispatchRenderingFailure(companion, it)
            return
        }
        dispatchEvent(CompanionAdEvent.CompanionEmpty(companion))
    }

    /**
     * For end cards the close button is shown, and a tap on it dispatches CompanionRendered for
     * this companion.
     */
    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = VISIBLE
        closeButton.setOnClickListener {
            dispatchEvent(CompanionAdEvent.CompanionRendered(resolvedCompanion))
        }
    }

    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        // GONE hides the close button without reserving its space.
        closeButton.visibility = GONE
    }

    private fun dispatchRenderingFailure(companion: ResolvedCompanion, errorType: AdErrorType) {
        dispatchEvent(CompanionAdEvent.CompanionError(companion, errorType))
    }

    override fun removeAllViews() {
        // Clearing the children removes the close button too, so it is added back right away.
        super.removeAllViews()
        super.addView(closeButton) // closeButton은 항상 보이도록
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Every child added, at any index, is followed by moving the close button to the front.
        super.addView(child, index, params)
        super.bringChildToFront(closeButton) // closeButton은 항상 보이도록
    }

    override fun removeView(view: View?) {
        // A request to remove the close button is ignored; other views are removed normally.
        if (closeButton != view) {
            super.removeView(view)
        }
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child) // 컴패니언은 closeButton을 항상 위로
        // Bringing any other child forward puts the close button back in front of it.
        if (closeButton != child) {
            super.bringChildToFront(closeButton)
        }
    }

    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        // The image loads asynchronously at scale 1.0 with a size-limited decoder, so both
        // callbacks arrive after this method returns.
        ImageLoader.enqueue(
            ImageRequest(
                uri = Uri.parse(resource.value),
                scale = 1.0,
                decoderFactory = LimitedSizeDecoder.LimitedSizeDecoderFactory(),
            ),
            object : ImageLoadCallback {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.setImageBitmap(response)
                    // The click listener goes on this whole view group, not on the new ImageView.
                    // A tap dispatches CompanionResolved only when a click-through template exists
                    // and the click handler reports that it handled it.
                    setOnClickListener {
                        val clickHandler = adsRenderingOptions.clickHandler
                        val companionClickThrough = resolvedCompanion.clickThroughUrlTemplate
                        if (companionClickThrough != null && clickHandler.handle(
                                context,
                                companionClickThrough
                            )
                        ) dispatchEvent(CompanionAdEvent.CompanionResolved(resolvedCompanion))
                    }
                    // The child is attached before CompanionClicked is dispatched for the loaded
                    // image.
                    setChildView(imageView, resolvedCompanion)
                    dispatchEvent(CompanionAdEvent.CompanionClicked(resolvedCompanion))
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    // Any load error is reported as a fetching failure; the exception itself is
                    // not passed on.
                    dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED)
                }
            })
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        // The web view fills the overlay in both directions, and the controller is kept in
        // adWebViewController.
        val controller = adsRenderingOptions.adWebViewControllerFactory.create(
            context,
            WebViewSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
        )
        adWebViewController = controller
        controller.apply {
            // The listener is attached before fillContent so that load results and errors from
            // that call reach it.
            controllerListener = object : AdWebViewListener {
                override fun onAdError(errorCode: AdWebViewErrorCode) {
                    // A load failure maps to COMPANION_AD_FETCHING_FAILED; every other web view
                    // error maps to COMPANION_AD_RENDERING_FAILED.
                    if (errorCode == AdWebViewErrorCode.FAILED_TO_LOAD) {
                        dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED)
                    } else {
                        dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED)
                    }
                }

                override fun onAdLoaded() {
                    dispatchEvent(CompanionAdEvent.CompanionClicked(resolvedCompanion))
                }

                override fun onAdClicked() {
                    dispatchEvent(CompanionAdEvent.CompanionResolved(resolvedCompanion))
                }
            }
            fillContent(resource.value)
        }

        // The container is attached right away, while the content may still be loading.
        setChildView(controller.adWebViewContainer, resolvedCompanion)
    }

    class Factory : CompanionAdViewGroupFactory() {
        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: AdSlot,
            companion: ResolvedCompanion?,
            companionCreatives: List<ResolvedCompanion>
        ): CompanionAdViewGroup2 {
            // Factory is the only way to build this class, since the constructor is private.
            return CompanionAdViewGroup(context, companionAdSlot, companion, companionCreatives)
        }
    }
}
