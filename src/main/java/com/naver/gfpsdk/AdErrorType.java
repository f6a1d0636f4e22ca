/*
 * Defines the fixed set of ad error kinds, each pairing a numeric code with a default message that
 * callers read through the two getters. Codes are grouped by thousands per area, with hundreds for
 * subgroups and tens for specific causes inside a subgroup.
 */
package com.naver.gfpsdk;

/**
 * Error types with their codes and default messages.
 */
public enum AdErrorType {

    /**
     * The thousands digit names the area: 1 internal, 2 initialization, 3 loading, 4 video, 5
     * native, 6 rewarded, 7 interstitial and 9 video schedule; no constant here uses the 8000
     * range.
     */
    INTERNAL_ERROR(1000, "Internal adError."),

    INIT_ERROR(2000, "Initialization adError."),
    INIT_PARAM_ERROR(2100, "Error caused by parameter during initialization."),
    INIT_PROVIDER_ERROR(2200, "Error caused by provider during initialization."),
    /**
     * Within a subgroup the tens digit picks the cause, so 2210 to 2250 are all provider failures
     * under 2200, one per adapter kind.
     */
    INIT_UNKNOWN_PROVIDER_ERROR(2210, "Error caused by unknown provider during initialization."),
    INIT_BANNER_PROVIDER_ERROR(2220, "Error caused by banner provider during initialization."),
    INIT_VIDEO_PROVIDER_ERROR(2230, "Error caused by video provider during initialization."),
    INIT_NATIVE_PROVIDER_ERROR(2240, "Error caused by native provider during initialization."),
    INIT_COMBINED_PROVIDER_ERROR(2250, "Error caused by combined provider during initialization."),
    /**
     * The 2300 block covers the initial API call: 2300 for parameters, 2310 for the request and
     * 2320 for parsing its response.
     */
    INIT_API_PARAM_ERROR(2300, "Error caused by parameter during initialApi."),
    INIT_API_REQUEST_ERROR(2310, "Error during initialApi request."),
    INIT_API_PARSE_ERROR(2320, "Error during initialApi response parse."),

    LOAD_ERROR(3000, "Load adError."),
    LOAD_PARAM_ERROR(3100, "Error caused by parameter during loading."),
    LOAD_MISSING_AD_UNIT_ID_ERROR(3110, "Unable to serve ad due to missing or empty ad unit ID."),
    LOAD_INVALID_AD_PARAM_ERROR(3120, "Failed due to invalid ad parameter."),
    LOAD_ALREADY_LOADED_AD_PARAM(3130, "Ad has already been requested for the ad unit id."),

    /**
     * Waterfall codes follow the same pattern, with 3210 and 3220 as the request and parse steps
     * under 3200.
     */
    LOAD_WF_ERROR(3200, "Error related to waterfall list processing."),
    LOAD_REQUEST_WF_ERROR(3210, "Error during waterfall list request."),
    LOAD_PARSE_WF_ERROR(3220, "Error during waterfall list parse."),
    LOAD_AD_SELECTION_ERROR(3300, "Ad selection is failed."),
    LOAD_NO_FILL_ERROR(3310, "No ads found."),
    LOAD_NOT_SUPPORTED_RENDERING_TYPE(3320, "Not supported rendering type."),
    LOAD_REQUEST_TIMEOUT_ERROR(3400, "Network failed to respond in a timely manner."),

    VIDEO_ERROR(4000, "Video adError."),
    VIDEO_PLAYBACK_ERROR(4100, "Error playing a video."),

    NATIVE_ERROR(5000, "Native adError."),
    NATIVE_RENDERING_ERROR(5100, "Native rendering adError."),

    REWARDED_ERROR(6000, "Rewarded adError"),
    REWARDED_RENDERING_ERROR(6100, "Error rendering a rewarded video."),

    INTERSTITIAL_ERROR(7000, "Interstitial adError."),
    INTERSTITIAL_RENDERING_ERROR(7100, "Error rendering a interstitial."),

    VIDEO_SCHEDULE_ERROR(9000, "Video ad schedule error."),
    VIDEO_SCHEDULE_PARAM_ERROR(9100, "Error caused by parameter during schedule."),
    VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR(9110, "Unable to serve ad due to missing or empty ad schedule ID."),
    VIDEO_SCHEDULE_INVALID_AD_SCHEDULE_PARAM_ERROR(9120, "Failed due to invalid ad schedule parameter."),

    /**
     * These two carry the request and parse causes in the tens digit, matching 3210 and 3220 for
     * loading.
     */
    VIDEO_SCHEDULE_REQUEST_ERROR(9210, "Error during video ad schedule info request."),
    VIDEO_SCHEDULE_PARSE_ERROR(9220, "Error during video ad schedule info parse.");

    private final int errorCode;
    private final String defaultErrorMessage;

    /**
     * Enum constructors are implicitly private, so each code and message is set once when the
     * constants are created and never changes afterwards.
     */
    AdErrorType(int errorCode, String defaultErrorMessage) {
        this.errorCode = errorCode;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    /**
     * The {@link String} constant associated with this AdErrorType for logging purposes.
     *
     * @return The {@link String} constant associated with this AdErrorType for logging purposes
     */
    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    /**
     * The integer value associated with this AdErrorType.
     *
     * @return The integer value associated with this AdErrorType.
     */
    public int getErrorCode() {
        return errorCode;
    }

}
