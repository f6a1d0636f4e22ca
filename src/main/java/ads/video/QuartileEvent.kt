package ads.video

/**
 * Written from its callers (the VAST trackers): the playback points a creative's tracker tells
 * its listener about. Only the quartile points the built trackers send are here.
 */
enum class QuartileEvent {
    STARTED,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
}
