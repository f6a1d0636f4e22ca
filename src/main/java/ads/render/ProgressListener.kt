package ads.render

import ads.video.PlaybackState
import ads.video.VideoProgressUpdate

/**
 * Written from its callers (the UI element view manager, the time bar and the ad container views):
 * a view that follows the ad's playback state and progress.
 */
interface ProgressListener {
    fun update(state: PlaybackState, progressUpdate: VideoProgressUpdate, force: Boolean)
}
