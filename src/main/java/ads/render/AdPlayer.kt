package ads.render

import android.content.Context
import com.naver.ads.internal.video.OutStreamVideoAdController
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import ads.video.AdEvents
import ads.video.AdSlotListener
import ads.video.VideoAdsRenderingOptions
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Plays out-stream video ads in the supplied [OutStreamVideoAdPlayback] and provides methods to
 * request, pause, resume, suspend, restore and destroy them.
 */
interface AdPlayer {
    /**
     * Requests ads and plays them.
     *
     * @param videoAdsRequest request object for ad display
     */
    fun requestAndPlayAds(videoAdsRequest: VideoAdsRequest)

    /**
     * Requests ads and plays them.
     *
     * @param videoAdsRequest request object for ad display
     * @param renderingOptions options to use when rendering the ads
     */
    fun requestAndPlayAds(videoAdsRequest: VideoAdsRequest, renderingOptions: VideoAdsRenderingOptions?)

    /**
     * Pauses ad playback.
     */
    fun pause()

    /**
     * Resumes ad playback.
     */
    fun resume()

    /**
     * Destroys the player.
     */
    fun destroy()

    /**
     * Suspends the ad.
     */
    fun suspend()

    /**
     * Restores a suspended ad.
     */
    fun restore()
    /**
     * All three factory methods end in createAdPlayerWithEvents, so every AdPlayer they return is
     * an OutStreamVideoAdController built from the same five arguments.
     */
    companion object AdPlayerFactory {
        /**
         * Creates an [AdPlayer] that displays ads using the supplied [OutStreamVideoAdPlayback].
         *
         * @param context [Context]
         * @param adPlayback video playback to use for ads
         * @param adSlot [AdSlot] to display video ads, or null
         * @return the ad player
         */
        @JvmStatic
        fun createAdPlayer(context: Context, adPlayback: OutStreamVideoAdPlayback,
                           adSlot: AdSlot?): AdPlayer {
            // Equivalent to createAdPlayerWithEvents with no slot listener and no event listener.
            // The caller gets no callbacks, even when an ad slot is given.
            return createAdPlayerWithEvents(context, adPlayback, adSlot, null, null)
        }

        /**
         * Creates an [AdPlayer] that displays ads using the supplied [OutStreamVideoAdPlayback].
         *
         * @param context [Context]
         * @param adPlayback video playback to use for ads
         * @param adSlot     [AdSlot] to display video ads, or null
         * @param slotListener [AdSlotListener] for the ad slot, or null
         * @return the ad player
         */
        @JvmStatic
        fun createAdPlayerForSlot(context: Context, adPlayback: OutStreamVideoAdPlayback, adSlot: AdSlot?, slotListener: AdSlotListener?): AdPlayer {
            // Only the event listener is left null, so slot callbacks arrive but ad events do not.
            return createAdPlayerWithEvents(context, adPlayback, adSlot, slotListener, null)
        }

        /**
         * Creates an [AdPlayer] that displays ads using the supplied [OutStreamVideoAdPlayback].
         *
         * @param context [Context]
         * @param adPlayback video playback to use for ads
         * @param adSlot [AdSlot] to display video ads, or null
         * @param slotListener [AdSlotListener] for the ad slot, or null
         * @param eventListener [AdEvents.Listener] to receive ad events, or null
         * @return the ad player
         */
        @JvmStatic
        @JvmOverloads
        fun createAdPlayerWithEvents(context: Context,
                                     adPlayback: OutStreamVideoAdPlayback, adSlot: AdSlot?,
                                     slotListener: AdSlotListener?,
                                     eventListener: AdEvents.Listener?): AdPlayer {
            // Nullable arguments are passed through unchanged, so the controller must handle a
            // null slot and null listeners itself.
            return OutStreamVideoAdController(context, adPlayback, adSlot, slotListener, eventListener)
        }
    }
}
