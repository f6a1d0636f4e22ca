package ads.video

/**
 * Written from its callers (the video ad play manager, the out-stream playback and the player's
 * overlay views): where a video ad's playback stands, as its views are updated with it.
 */
enum class PlaybackState {
    STATE_NONE,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_ENDED,
}
