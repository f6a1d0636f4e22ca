/*
 * Declares an ads loader: callers register error and loaded listeners, call requestAds, and
 * receive a VideoAdPlayer through AdsLoadedListener, while release ends its use. The factory ties
 * a VideoAdsLoaderImpl to one display container.
 */
package ads.video

import android.content.Context
import ads.render.VideoAdDisplayContainer
import com.naver.ads.internal.video.VideoAdsLoaderImpl
import com.naver.ads.video.VideoAdsRequest

interface VideoAdsManager {
    fun addAdErrorListener(listener: AdErrorListener)
    fun removeAdErrorListener(listener: AdErrorListener)
    fun addAdsLoadedListener(listener: AdsLoadedListener)
    fun removeAdsLoadedListener(listener: AdsLoadedListener)
    fun requestAds(request: VideoAdsRequest)
    fun release()

    /**
     * A fun interface, so Kotlin callers may pass a lambda.
     */
    fun interface AdsLoadedListener {
        fun onAdsLoaded(adPlayer: VideoAdPlayer)
    }

    companion object VideoAdsManagerFactory {
        @JvmStatic
        fun create(
            context: Context,
            adDisplayContainer: VideoAdDisplayContainer
        ): VideoAdsManager {
            return VideoAdsLoaderImpl(context, adDisplayContainer)
        }
    }
}
