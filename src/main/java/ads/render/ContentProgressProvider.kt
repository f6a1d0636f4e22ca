package ads.render

import ads.video.VideoProgressUpdate

/**
 * Written from its callers (VideoAdsRequest, VideoAdsPlayManager): tells an in-stream ad where the
 * content video stands, or null while that is unknown.
 */
fun interface ContentProgressProvider {
    fun getContentProgress(): VideoProgressUpdate?
}
