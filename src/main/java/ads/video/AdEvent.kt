package ads.video

import com.naver.ads.video.vast.SelectedAd

/**
 * Written from its callers (the video ad play manager, the video ads manager and the out-stream
 * renderer): one event of a video ad, its type and the key/value data that goes with it.
 */
interface AdEvent {
    val ad: SelectedAd?
    val type: QuartileEvent
    val adData: Map<String, String>

    fun interface AdEventListener {
        fun onVideoAdEvent(adEvent: AdEvent)
    }
}
