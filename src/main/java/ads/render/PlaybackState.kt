/*
 * Lifecycle states of ad playback. isInPlaybackState is true from PREPARED onward and false for
 * IDLE, PREPARING or null.
 */
package ads.render

import java.util.EnumSet
import kotlin.jvm.JvmStatic

enum class PlaybackState {
    IDLE,
    PREPARING,
    PREPARED,

    PLAYING,
    PAUSED,
    ENDED;
    companion object {
        @JvmStatic
        fun isInPlaybackState(state: PlaybackState?): Boolean {
            return EnumSet.of(
                    PREPARED,
                    PLAYING,
                    PAUSED,
                    ENDED
            ).contains(state)
        }
    }
}
