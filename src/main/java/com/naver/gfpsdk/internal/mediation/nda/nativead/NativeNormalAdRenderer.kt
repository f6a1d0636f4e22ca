/*
 * Renders a normal native ad into a GfpNativeAdView. The media renderer's view goes into the ad
 * view's media container, the ad mute view goes into the additional container, and the ad choices
 * icons go into the ad choices view. maybeRenderMediaView drives media rendering and then calls
 * maybeRenderAiBadge, so the badge is added after the media container has been cleared and
 * refilled. A non-null slotIndex switches lazy loading to the ad state and makes each click also
 * send a slot-click event with that index. unrender detaches the badge and clears the reference
 * that maybeRenderAiBadge set.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.ImageRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionView
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NoControlOutStreamVideoRenderer
import com.naver.gfpsdk.internal.mediation.nda.OmidClickInvoker
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.mediation.nda.R
import app.ads.core.Assertions
import app.ads.core.DeviceUtils

/**
 * slotIndex and aiInfo default to null; with both null, no slot-click events are sent and no AI
 * badge is drawn.
 */
internal class NativeNormalAdRenderer(
    resolvedAd: ResolvedAd,
    adChoicesData: AdFeedbackOption?,
    theme: ThemeSource,
    mediaRenderer: MediaRenderer?,
    mediaExtensionRenderer: MediaExtensionRenderer<MediaExtensionView>?,
    private val slotIndex: Int? = null,
    private val aiInfo: NativeData.AiInfo? = null,
) : NativeAdRenderer<NativeNormalAdRenderingOptions>(
    resolvedAd = resolvedAd,
    adChoicesData = adChoicesData,
    theme = theme,
    mediaRenderer = mediaRenderer,
    mediaExtensionRenderer = mediaExtensionRenderer,
) {

    /**
     * Set by maybeRenderAiBadge and cleared by unrender; it holds the last badge added so that
     * badge can be detached later.
     */
    private var aiBadgeView: ImageView? = null

    companion object {
        /**
         * Badge size and its top/start margin, in dp; they are converted to pixels with
         * DeviceUtils.dpToPxRounded at render time.
         */
        const val AI_BADGE_WIDTH_DP = 40F
        const val AI_BADGE_HEIGHT_DP = 18F
        const val AI_BADGE_MARGIN_DP = 6F
        /**
         * Accessibility label set as the badge's contentDescription.
         */
        const val AI_BADGE_CONTENT_DESCRIPTION = "AI 활용"
    }

    /**
     * Called from onAdClicked only when slotIndex is non-null, so the "slotIndex" extra is the
     * index as text, for example 3 becomes "3".
     */
    private fun onAdSlotClicked() {
        val slotIndex = slotIndex.toString()
        callback?.onAdEvent(
            createAdEvent(
                type = AdEvent.AdEventType.AD_SLOT_CLICKED,
                extra = mapOf("slotIndex" to slotIndex),
            )
        )
    }

    @Suppress("DEPRECATION")
    fun maybeRenderAiBadge(
        context: Context,
        renderingOptions: NativeNormalAdRenderingOptions,
        mediaRenderer: MediaRenderer,
    ) {
        // Returns without adding a badge when aiInfo is null or its isGenerated flag is false.
        val aiInfo = aiInfo
            ?.takeIf { it.isGenerated }
            ?: return
        // Only image renderers and no-control out-stream video renderers get a badge; any other
        // renderer type leaves the media untouched.
        if (mediaRenderer !is ImageRenderer && mediaRenderer !is NoControlOutStreamVideoRenderer) return

        val mediaView = renderingOptions.adView.mediaView ?: return
        val badgeView = ImageView(context).apply {
            setImageResource(R.drawable.gfp__ad__badge_ai)
            contentDescription = AI_BADGE_CONTENT_DESCRIPTION

            val margin = DeviceUtils.dpToPxRounded(context, AI_BADGE_MARGIN_DP)
            layoutParams = FrameLayout.LayoutParams(
                DeviceUtils.dpToPxRounded(context, AI_BADGE_WIDTH_DP),
                DeviceUtils.dpToPxRounded(context, AI_BADGE_HEIGHT_DP),
            ).apply {
                // Pins the badge to the top-start corner of the media view, inset by the same
                // margin on both edges; in right-to-left layouts START resolves to the right edge.
                gravity = Gravity.TOP or Gravity.START
                topMargin = margin
                marginStart = margin
            }

            setOnClickListener {
                // A blank curl makes the tap do nothing; otherwise the URL is passed to the
                // options' click handler.
                val curlValue = aiInfo.curl.ifBlank { null } ?: return@setOnClickListener
                renderingOptions.clickHandler.handle(context, curlValue)
            }
        }

        // Stored before adding so that unrender can find and remove this badge.
        aiBadgeView = badgeView
        mediaView.addView(badgeView)
    }

    override fun getAdMuteBehindView(renderingOptions: NativeNormalAdRenderingOptions): View? =
        renderingOptions.adView.assetsContainer

    /**
     * Custom ad choices are reported as enabled exactly when the native ad options are muted.
     */
    override fun isCustomAdChoicesEnabled(renderingOptions: NativeNormalAdRenderingOptions): Boolean =
        renderingOptions.nativeAdOptions.isMuted

    override fun renderAdMuteView(
        adMuteView: NdaAdMuteView,
        renderingOptions: NativeNormalAdRenderingOptions,
        adChoicesData: AdFeedbackOption,
    ) {
        // The ad choices view must be present; it is emptied so the mute view fills it without
        // leftover icons.
        val adChoicesView =
            Assertions.checkNotNull(renderingOptions.adView.adChoicesView, "AdChoicesView is required.").apply {
                removeAllViews()
            }

        adMuteView.initialize(
            options = NdaAdMuteView.Options.NativeAd(
                adChoicesData = adChoicesData,
                theme = theme.resolvedTheme,
                adChoicesContainerView = adChoicesView,
                renderAdChoicesSingleIcon = renderingOptions.renderAdChoicesSingleIcon,
            ),
        )

        // Cleared first so the container holds only this mute view; maybeRenderMediaView also
        // lists this container as a friendly obstruction.
        renderingOptions.adView.additionalContainer.apply {
            removeAllViews()
            addView(adMuteView)
        }
    }

    override fun maybeRenderMediaView(
        context: Context,
        renderingOptions: NativeNormalAdRenderingOptions,
        view: NdaAdMuteView?,
        callback: AdRenderer.Callback,
    ) {
        // Without a media renderer nothing is rendered and setMediaView is not called.
        val mediaRenderer = mediaRenderer ?: return
        val mediaView = renderingOptions.adView.mediaView
        // Recorded even when null, before the null check returns.
        setMediaView(mediaView)
        if (mediaView == null) return

        // The media content fills the media container and is centered in it.
        val mediaContent = mediaRenderer.createMediaView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }

        // Replacing all children also removes any badge left from an earlier render.
        mediaView.apply {
            removeAllViews()
            addView(mediaContent)
        }

        val nativeAdOptions = renderingOptions.nativeAdOptions

        // The background is blurred only when the options report completion; otherwise no
        // background is applied.
        val mediaBackgroundType = if (nativeAdOptions.isCompleted()) {
            MediaRenderingOptions.MediaBackgroundType.BLUR
        } else {
            MediaRenderingOptions.MediaBackgroundType.NONE
        }
        // Caller-supplied obstructions plus the additional container holding the mute view; the
        // HashSet drops the container if the caller already listed it.
        val friendlyObstructionViews = hashSetOf<View>().apply {
            renderingOptions.friendlyObstructionViews?.let {
                addAll(it)
            }
            add(renderingOptions.adView.additionalContainer)
        }
        // With a slot index, lazy loading follows adState and no listener is passed; without one,
        // it follows playerState and reports to playbackInfo.
        val (mediaViewLazyLoadingOptions, actionCallback) = if (slotIndex != null) {
            nativeAdOptions.adState to null
        } else {
            nativeAdOptions.playerState to nativeAdOptions.playbackInfo
        }

        mediaRenderer.render(
            context = context,
            renderingOptions = MediaRenderingOptions(
                clickHandler = renderingOptions.clickHandler,
                mediaView = mediaContent,
                mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
                    resolvedTheme = theme.resolvedTheme,
                    extendedBottomBackgroundHeight = 0,
                ),
                mediaBackgroundType = mediaBackgroundType,
                isAttachedToWindow = nativeAdOptions.isAttached(),
                enableMediaOverlayDim = false,
                resolvedTheme = theme.resolvedTheme,
                adMuteView = view,
                lazyLoadingOptions = mediaViewLazyLoadingOptions, lazyLoadingListener = actionCallback,
                friendlyObstructionViews = friendlyObstructionViews,
            ),
            callback = callback,
        )
        // Runs after render so the badge sits on top of the media content just placed in the media
        // view.
        maybeRenderAiBadge(context, renderingOptions, mediaRenderer)
    }

    /**
     * Base click handling runs first, then a slot-click event only when slotIndex is set, then an
     * OMID click if the media renderer implements OmidClickInvoker.
     */
    @Suppress("DEPRECATION")
    override fun onAdClicked() {
        super.onAdClicked()
        slotIndex?.let { onAdSlotClicked() }
        (mediaRenderer as? OmidClickInvoker)?.invokeOmidClick()
    }

    /**
     * Forwards the impression only to the media renderer; nothing happens when there is none.
     */
    override fun onAdImpression() {
        mediaRenderer?.onAdImpression()
    }

    /**
     * After base cleanup, the badge loses its click listener and is removed from its parent. The
     * reference is then cleared, so a later unrender does nothing for the badge.
     */
    override fun unrender() {
        super.unrender()
        aiBadgeView?.let { badgeView ->
            badgeView.setOnClickListener(null)
            (badgeView.parent as? ViewGroup)?.removeView(badgeView)
        }
        aiBadgeView = null
    }
}
