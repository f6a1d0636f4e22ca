package ads.video

/** Video ad errors with the VAST error code reported to the ad's error URLs. */
enum class AdErrorType(val code: Int) {
    VAST_PARSING_ERROR(100),
    VAST_LOAD_TIMEOUT(301),
    VAST_TOO_MANY_REDIRECTS(302),
    VAST_EMPTY_RESPONSE(303),
    VAST_MEDIA_LOAD_TIMEOUT(402),
    VIDEO_PLAY_ERROR(405),
    NON_LINEAR_AD_RENDERING_FAILED(500),
    COMPANION_AD_RENDERING_FAILED(600),
    COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED(602),
    COMPANION_AD_FETCHING_FAILED(603),
    COMPANION_ASSET_MISMATCH(604),
    INTERNAL_ERROR(900),
    FAILED_TO_REQUEST_ADS(1005),
    PLAYLIST_NO_CONTENT_TRACKING(1205),
}

/** Whether a video ad failed while loading or while playing. */
enum class ErrorCategory {
    LOAD,
    PLAY,
}
