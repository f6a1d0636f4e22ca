package ads.render

import ads.video.VideoAdsRenderingOptions
import com.naver.ads.internal.video.UiElementViewManager
import com.naver.ads.video.VideoAdsRequest

/**
 * Written from its callers (the ad container views and the UI element view manager): a view that
 * keeps its own UI element manager for the views inside it.
 */
interface UiElementViewManagerHolder<TTrackingProvider : TrackingProvider> : ProgressListener {
    val uiElementViewManager: UiElementViewManager

    fun dispatchEvent(eventProvider: UiEventProvider)

    fun initialize(
        trackingProvider: TTrackingProvider,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions,
    )
}
