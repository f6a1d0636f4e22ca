package com.naver.gfpsdk;

/**
 * The GfpError codes for the GFP SDK.
 */
public final class GfpErrorCodes {

    /**
     * When an error occurs from the server that cannot be identified.
     */
    public static final String UNSPECIFIED_ERROR = "GFP_UNSPECIFIED_ERROR";

    /**
     * When the connection to the server fails.
     */
    public static final String NETWORK_ERROR = "GFP_NETWORK_ERROR";

    /**
     * When the server responds with an error.
     */
    public static final String SERVER_ERROR = "GFP_SERVER_ERROR";

    /**
     * When an internal error occurs while running the SDK.
     */
    public static final String INTERNAL_ERROR = "GFP_INTERNAL_ERROR";

    /**
     * When an adapter didn't respond within the set timeout.
     */
    public static final String ADAPTER_LOAD_TIMEOUT = "GFP_ADAPTER_LOAD_TIMEOUT";

    /**
     * When a request didn't get a response within the set timeout.
     */
    public static final String REQUEST_TIMEOUT = "GFP_REQUEST_TIMEOUT";

    /**
     * When the provider is not registered.
     */
    public static final String NOT_REGISTERED_PROVIDER = "GFP_NOT_REGISTERED_PROVIDER";

    /**
     * When no Adapter of an unclear type is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_UNKNOWN_ADAPTER = "GFP_NOT_FOUND_UNKNOWN_ADAPTER";

    /**
     * When no banner Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_BANNER_ADAPTER = "GFP_NOT_FOUND_BANNER_ADAPTER";

    /**
     * When no video Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_VIDEO_ADAPTER = "GFP_NOT_FOUND_VIDEO_ADAPTER";

    /**
     * When no native Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_NATIVE_ADAPTER = "GFP_NOT_FOUND_NATIVE_ADAPTER";

    /**
     * When no rewarded Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_REWARDED_ADAPTER = "GFP_NOT_FOUND_REWARDED_ADAPTER";

    /**
     * When no interstitial Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_INTERSTITIAL_ADAPTER = "GFP_NOT_FOUND_INTERSTITIAL_ADAPTER";

    /**
     * When no combined Adapter is found for a specific AdProvider.
     */
    public static final String NOT_FOUND_COMBINED_ADAPTER = "GFP_NOT_FOUND_COMBINED_ADAPTER";

    /**
     * When a WebViewProvider is missing.
     */
    public static final String MISSING_WEBVIEW_PROVIDER = "GFP_MISSING_WEBVIEW_PROVIDER";

    /**
     * When required parameters are missing.
     */
    public static final String MISSING_PARAM = "GFP_MISSING_PARAM";

    /**
     * When an invalid value is received for a property.
     */
    public static final String RECEIVED_INVALID_PROPERTY = "GFP_RECEIVED_INVALID_PROPERTY";

    /**
     * When a third party initialization fails.
     */
    public static final String THIRD_PARTY_INIT_ERROR = "GFP_THIRD_PARTY_INIT_ERROR";

    /**
     * Unsupported Native AdType.
     */
    public static final String INMOBI_NOT_SUPPORTED_NATIVE_AD_TYPE = "GFP_INMOBI_NOT_SUPPORTED_NATIVE_AD_TYPE";

    /**
     * When no Activity is found.
     */
    public static final String NOT_FOUND_ACTIVITY = "GFP_NOT_FOUND_ACTIVITY";

    /**
     * When no ad was fetched.
     */
    public static final String NO_FILL = "GFP_NO_FILL";

    /**
     * When no ad was fetched because of the ad rule.
     */
    public static final String AD_RULE_NO_FILL = "GFP_AD_RULE_NO_FILL";

    /**
     * When the ad schedule is empty.
     */
    public static final String AD_SCHEDULE_EMPTY = "GFP_AD_SCHEDULE_EMPTY";

    /**
     * When resolving fails.
     */
    public static final String FAILED_TO_RESOLVE = "GFP_FAILED_TO_RESOLVE";

    /**
     * When untracking fails.
     */
    public static final String FAILED_TO_UNTRACK = "GFP_FAILED_TO_UNTRACK";

    /**
     * When rendering a native ad fails.
     */
    public static final String FAILED_TO_RENDER_NATIVE_AD = "GFP_FAILED_TO_RENDER_NATIVE_AD";

    /**
     * When rendering a rewarded ad fails.
     */
    public static final String FAILED_TO_RENDER_REWARDED_AD = "GFP_FAILED_TO_RENDER_REWARDED_AD";

    /**
     * When rendering an interstitial ad fails.
     */
    public static final String FAILED_TO_RENDER_INTERSTITIAL_AD = "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD";

    /**
     * When the slots type is not supported.
     */
    public static final String NOT_SUPPORTED_SLOTS_TYPE = "GFP_NOT_SUPPORTED_SLOTS_TYPE";

    /**
     * When the visual key is not supported.
     */
    public static final String NOT_SUPPORTED_VISUAL_KEY = "GFP_NOT_SUPPORTED_VISUAL_KEY";

    /**
     * When binding to the slot view fails.
     */
    public static final String FAILED_TO_BIND_SLOT_VIEW = "GFP_FAILED_TO_BIND_SLOT_VIEW";

    /**
     * When the Slots Response is invalid.
     */
    public static final String INVALID_SLOTS_RESPONSE = "GFP_INVALID_SLOTS_RESPONSE";

}
