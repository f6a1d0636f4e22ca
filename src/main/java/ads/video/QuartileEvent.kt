package ads.video

/**
 * Written from its callers (the VAST trackers, the video ad play manager and the out-stream
 * renderer): the type of a video ad event, from loading through the quartile points to completion,
 * and the user's clicks on the player's controls.
 */
enum class QuartileEvent {
    LOADED,
    MEDIA_LOADED,
    AD_BUFFERING,
    STARTED,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    COMPLETED,
    ALL_ADS_COMPLETED,
    RESUMED,
    PAUSED,
    MUTED,
    UNMUTED,
    SKIPPED,
    SKIPPABLE_STATE_CHANGED,
    AD_PROGRESS,
    AD_CLICKED,
    AD_CLICKED_BUT_NOT_WORK,
    ICON_CLICKED,
    AD_CLOSE_REQUESTED,
    PAUSE_CLICKED,
    RESUME_CLICKED,
    REWIND_CLICKED,
    MUTE_CLICKED,
    UNMUTE_CLICKED,
    CONTENT_PAUSE_REQUESTED,
    CONTENT_RESUME_REQUESTED,
    LOG,
}
