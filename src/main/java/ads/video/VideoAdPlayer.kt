/*
 * Declares a player for already resolved VAST ads, covering playback control, listener
 * registration for errors and events, verification tracking, and read access to the current ad and
 * its views, with progress coming from AdProgressProvider. The factory builds VideoAdsManagerImpl
 * directly from the request, the resolved VAST and a display container.
 */
package ads.video

import android.content.Context
import ads.render.AdView
import ads.render.CompanionAdViewGroup2
import ads.render.VideoAdDisplayContainer
import com.naver.ads.internal.video.ParsedAdsRequest
import com.naver.ads.internal.video.VideoAdsManagerImpl
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedVast

interface VideoAdPlayer : AdProgressProvider {
    fun start()
    fun pause()
    fun resume()
    fun destroy()
    fun rewind()
    fun skip()

    fun initialize(renderingOptions: VideoAdsRenderingOptions)

    fun addAdErrorListener(listener: AdErrorListener)
    fun removeAdErrorListener(listener: AdErrorListener)

    fun addAdEventListener(listener: AdEvent.AdEventListener)
    fun removeAdEventListener(listener: AdEvent.AdEventListener)

    fun trackVerificationNotExecuted(vendorKey: String, reason: Int)

    /**
     * All three are nullable, so a caller must handle a player that has no current ad or view.
     */
    val currentAdControllerView: AdView?
    val currentAd: ResolvedAd?
    val currentCompanionAdControllerView: CompanionAdViewGroup2?

    companion object VideoAdPlayerFactory {
        @JvmStatic
        fun create(
            context: Context,
            adsRequest: VideoAdsRequest,
            resolvedVast: ResolvedVast,
            adDisplayContainer: VideoAdDisplayContainer
        ): VideoAdPlayer {
            // The request is passed twice: once wrapped with resolvedVast.resolvedAds in a
            // ParsedAdsRequest, and once unchanged.
            return VideoAdsManagerImpl(
                context,
                ParsedAdsRequest(adsRequest, resolvedVast.resolvedAds),
                adsRequest,
                adDisplayContainer
            )
        }
    }
}
