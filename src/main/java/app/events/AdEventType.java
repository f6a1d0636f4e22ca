package app.events;

/**
 * Enumeration of types of ad related events.
 */
public enum AdEventType {
    ON_LOAD,

    // Waterfall & Requesting pipeline
    REQUEST,
    WATERFALL_REQUEST,
    WATERFALL_RECEIVED,
    RECEIVED_VALID_RESPONSE,

    // Adapter and mediation events
    ADAPTER_STATE_CHANGED,
    ADAPTER_EVENT_FIRED,
    ADAPTER_ERROR_FIRED,
    MEDIATION_ERROR,
    REACHED_EMPTY,

    // Video events
    VIDEO_VAST_REQUESTED,
    VIDEO_VAST_RECEIVED,
    VIDEO_MEDIA_PLAYED,
    IMAGE_LOAD_ERROR,
    VAST_PARSE_ERROR,

    // Cache events
    CACHE_LOAD_ATTEMPT,
    CACHE_HIT,
    CACHE_MISS,
    CACHE_PREFETCH_STARTED,
    CACHE_PREFETCH_TRIGGERED,
    CACHE_PREFETCH_SUCCESS,
    CACHE_PREFETCH_FAILED,

    // Tracking events
    EVENT_TRACKING_FIRED;

    /**
     * Returns an array of all event types.
     *
     * @return Array of all event types
     */
    public static final AdEventType[] getAllAdEventTypes() {
        return new AdEventType[]{ON_LOAD,
                REQUEST,
                WATERFALL_REQUEST,
                WATERFALL_RECEIVED,
                RECEIVED_VALID_RESPONSE,
                ADAPTER_STATE_CHANGED,
                ADAPTER_EVENT_FIRED,
                ADAPTER_ERROR_FIRED,
                MEDIATION_ERROR,
                REACHED_EMPTY,
                VIDEO_VAST_REQUESTED,
                VIDEO_VAST_RECEIVED,
                VIDEO_MEDIA_PLAYED,
                IMAGE_LOAD_ERROR,
                VAST_PARSE_ERROR,
                CACHE_LOAD_ATTEMPT,
                CACHE_HIT,
                CACHE_MISS,
                CACHE_PREFETCH_STARTED,
                CACHE_PREFETCH_TRIGGERED,
                CACHE_PREFETCH_SUCCESS,
                CACHE_PREFETCH_FAILED,
                EVENT_TRACKING_FIRED};
    }
}
