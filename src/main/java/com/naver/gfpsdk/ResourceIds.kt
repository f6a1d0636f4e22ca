/*
 * Gathers the SDK's Android resource ids into nested objects grouped by resource kind, each field
 * copied from the generated R class. Because every field is a @JvmField val inside an object, it
 * compiles to a public static field of that nested object, so Java reads
 * ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_summary directly rather than through INSTANCE
 * and a getter. Kotlin code elsewhere in this document, such as the debugger's ParamsItemBuilder,
 * imports ColorIds and StringIds and passes the ids to a string lookup or uses them as row
 * colours. Nothing here holds state beyond these copied ids. Each nested object fills its fields
 * when it is first accessed, so no call order is required.
 */
package com.naver.gfpsdk

/** Resource ids of the ad SDK, by kind; each points at the generated R. */
object ResourceIds {
    /**
     * Attribute sets for the three Nas views. Each un-suffixed field, such as NasFrameLayout, is
     * the IntArray that R.styleable generates for a declare-styleable. Each suffixed field is an
     * Int index into that same array, for use with the TypedArray obtained from it. An array and
     * its indices must both come from this one R, or the indices stop lining up with the array.
     */
    object AdsStyleable {
        /**
         * The whole attribute array for NasFrameLayout. Pass it to obtainStyledAttributes, then
         * read the returned TypedArray with the NasFrameLayout_* indices below rather than with
         * raw attribute ids.
         */
        @JvmField val NasFrameLayout = R.styleable.NasFrameLayout
        /**
         * Like every suffixed field here, this is a position within the NasFrameLayout array, not
         * an attribute id. Using it against another view's array reads whichever attribute happens
         * to sit at that position there.
         */
        @JvmField val NasFrameLayout_naver__ads__aspect_ratio = R.styleable.NasFrameLayout_naver__ads__aspect_ratio
        @JvmField val NasFrameLayout_naver__ads__border_color = R.styleable.NasFrameLayout_naver__ads__border_color
        @JvmField val NasFrameLayout_naver__ads__border_width = R.styleable.NasFrameLayout_naver__ads__border_width
        @JvmField val NasFrameLayout_naver__ads__corner_radius = R.styleable.NasFrameLayout_naver__ads__corner_radius
        /**
         * The four per-corner radius indices sit beside the general corner_radius index. Which one
         * wins when both are set depends on the view that reads them, not on anything in this
         * file.
         */
        @JvmField val NasFrameLayout_naver__ads__corner_radius_bottom_left = R.styleable.NasFrameLayout_naver__ads__corner_radius_bottom_left
        @JvmField val NasFrameLayout_naver__ads__corner_radius_bottom_right = R.styleable.NasFrameLayout_naver__ads__corner_radius_bottom_right
        @JvmField val NasFrameLayout_naver__ads__corner_radius_top_left = R.styleable.NasFrameLayout_naver__ads__corner_radius_top_left
        @JvmField val NasFrameLayout_naver__ads__corner_radius_top_right = R.styleable.NasFrameLayout_naver__ads__corner_radius_top_right
        @JvmField val NasFrameLayout_naver__ads__resize_mode = R.styleable.NasFrameLayout_naver__ads__resize_mode
        /**
         * Same array-plus-indices pattern as NasFrameLayout, for NasImageView. Its indices are
         * kept separately, because each declare-styleable gets its own array and its own
         * positions.
         */
        @JvmField val NasImageView = R.styleable.NasImageView
        @JvmField val NasImageView_naver__ads__aspect_ratio = R.styleable.NasImageView_naver__ads__aspect_ratio
        @JvmField val NasImageView_naver__ads__border_color = R.styleable.NasImageView_naver__ads__border_color
        @JvmField val NasImageView_naver__ads__border_width = R.styleable.NasImageView_naver__ads__border_width
        @JvmField val NasImageView_naver__ads__corner_radius = R.styleable.NasImageView_naver__ads__corner_radius
        @JvmField val NasImageView_naver__ads__corner_radius_bottom_left = R.styleable.NasImageView_naver__ads__corner_radius_bottom_left
        @JvmField val NasImageView_naver__ads__corner_radius_bottom_right = R.styleable.NasImageView_naver__ads__corner_radius_bottom_right
        @JvmField val NasImageView_naver__ads__corner_radius_top_left = R.styleable.NasImageView_naver__ads__corner_radius_top_left
        @JvmField val NasImageView_naver__ads__corner_radius_top_right = R.styleable.NasImageView_naver__ads__corner_radius_top_right
        @JvmField val NasImageView_naver__ads__resize_mode = R.styleable.NasImageView_naver__ads__resize_mode
        /**
         * NasTextView has the same attributes as the other two Nas views plus break_all, so its
         * index positions can differ from theirs even for attributes with the same name.
         */
        @JvmField val NasTextView = R.styleable.NasTextView
        @JvmField val NasTextView_naver__ads__aspect_ratio = R.styleable.NasTextView_naver__ads__aspect_ratio
        @JvmField val NasTextView_naver__ads__border_color = R.styleable.NasTextView_naver__ads__border_color
        @JvmField val NasTextView_naver__ads__border_width = R.styleable.NasTextView_naver__ads__border_width
        /**
         * Exists only for NasTextView. Neither NasFrameLayout nor NasImageView has a break_all
         * index.
         */
        @JvmField val NasTextView_naver__ads__break_all = R.styleable.NasTextView_naver__ads__break_all
        @JvmField val NasTextView_naver__ads__corner_radius = R.styleable.NasTextView_naver__ads__corner_radius
        @JvmField val NasTextView_naver__ads__corner_radius_bottom_left = R.styleable.NasTextView_naver__ads__corner_radius_bottom_left
        @JvmField val NasTextView_naver__ads__corner_radius_bottom_right = R.styleable.NasTextView_naver__ads__corner_radius_bottom_right
        @JvmField val NasTextView_naver__ads__corner_radius_top_left = R.styleable.NasTextView_naver__ads__corner_radius_top_left
        @JvmField val NasTextView_naver__ads__corner_radius_top_right = R.styleable.NasTextView_naver__ads__corner_radius_top_right
        @JvmField val NasTextView_naver__ads__resize_mode = R.styleable.NasTextView_naver__ads__resize_mode
    }
    /**
     * Colour resource ids from R.color. ParamsItemBuilder colours an ad request timeout row with
     * gfp__ad__debugger_color_cached when an ON_LOAD event supplied that row's timeout, and with
     * gfp__ad__debugger_color_on_surface when the SDK's fallback value is shown.
     */
    object ColorIds {
        /**
         * These are resource ids, not ARGB values. The colour has to be resolved through a Context
         * or Resources before it can be drawn.
         */
        @JvmField val gfp__ad__debugger_color_bg_plain = R.color.gfp__ad__debugger_color_bg_plain
        @JvmField val gfp__ad__debugger_color_bg_selected = R.color.gfp__ad__debugger_color_bg_selected
        @JvmField val gfp__ad__debugger_color_cached = R.color.gfp__ad__debugger_color_cached
        @JvmField val gfp__ad__debugger_color_error = R.color.gfp__ad__debugger_color_error
        @JvmField val gfp__ad__debugger_color_on_surface = R.color.gfp__ad__debugger_color_on_surface
        @JvmField val gfp__ad__debugger_color_on_surface_variant = R.color.gfp__ad__debugger_color_on_surface_variant
        @JvmField val gfp__ad__debugger_color_pass = R.color.gfp__ad__debugger_color_pass
        @JvmField val gfp__ad__debugger_color_provider_status_not_initialized = R.color.gfp__ad__debugger_color_provider_status_not_initialized
        @JvmField val gfp__ad__debugger_color_text_black = R.color.gfp__ad__debugger_color_text_black
        @JvmField val gfp__ad__debugger_color_text_gray = R.color.gfp__ad__debugger_color_text_gray
        @JvmField val gfp__ad__debugger_color_viewed = R.color.gfp__ad__debugger_color_viewed
    }
    /**
     * Drawable ids from R.drawable used by the debugger screens and the placeholder images.
     */
    object DrawableIds {
        @JvmField val gfp__ad__debugger_arrow_down = R.drawable.gfp__ad__debugger_arrow_down
        @JvmField val gfp__ad__debugger_ic_chevron_right = R.drawable.gfp__ad__debugger_ic_chevron_right
        /**
         * The dark and light placeholders are separate resources. Choosing between them is left to
         * the caller.
         */
        @JvmField val gfp__ad__placeholder_image_dark = R.drawable.gfp__ad__placeholder_image_dark
        @JvmField val gfp__ad__placeholder_image_light = R.drawable.gfp__ad__placeholder_image_light
    }
    /**
     * Holds a further R.drawable id, kept apart from DrawableIds. Both objects resolve through the
     * same R.drawable table.
     */
    object Drawables {
        @JvmField val naver__ads__cta_arrow = R.drawable.naver__ads__cta_arrow
    }
    /**
     * View ids from R.id. Like every other field in this file, each is the id itself, not a view,
     * so it has to be looked up within an inflated hierarchy.
     */
    object IdRes {
        /**
         * The three ad_* ids carry no gfp__ad__debugger prefix, unlike the rest of this object.
         */
        @JvmField val ad_choices = R.id.ad_choices
        @JvmField val ad_icon = R.id.ad_icon
        @JvmField val ad_media = R.id.ad_media
        /**
         * The gfp__ad__debugger_ad_view_* ids belong together with the snapshot-section and
         * validator-item layouts in LayoutIds. Each id resolves only inside a hierarchy that
         * declares it.
         */
        @JvmField val gfp__ad__debugger_ad_view_info = R.id.gfp__ad__debugger_ad_view_info
        @JvmField val gfp__ad__debugger_ad_view_info_card_container = R.id.gfp__ad__debugger_ad_view_info_card_container
        @JvmField val gfp__ad__debugger_ad_view_label_snapshot = R.id.gfp__ad__debugger_ad_view_label_snapshot
        @JvmField val gfp__ad__debugger_ad_view_label_validator = R.id.gfp__ad__debugger_ad_view_label_validator
        @JvmField val gfp__ad__debugger_ad_view_overlay = R.id.gfp__ad__debugger_ad_view_overlay
        @JvmField val gfp__ad__debugger_ad_view_screenshot = R.id.gfp__ad__debugger_ad_view_screenshot
        @JvmField val gfp__ad__debugger_ad_view_screenshot_container = R.id.gfp__ad__debugger_ad_view_screenshot_container
        @JvmField val gfp__ad__debugger_ad_view_show_hidden_toggle = R.id.gfp__ad__debugger_ad_view_show_hidden_toggle
        @JvmField val gfp__ad__debugger_ad_view_snapshot_unavailable = R.id.gfp__ad__debugger_ad_view_snapshot_unavailable
        @JvmField val gfp__ad__debugger_ad_view_toggle_container = R.id.gfp__ad__debugger_ad_view_toggle_container
        @JvmField val gfp__ad__debugger_ad_view_validator_container = R.id.gfp__ad__debugger_ad_view_validator_container
        @JvmField val gfp__ad__debugger_event_timeline_container = R.id.gfp__ad__debugger_event_timeline_container
        @JvmField val gfp__ad__debugger_list = R.id.gfp__ad__debugger_list
        @JvmField val gfp__ad__debugger_validator_color_indicator = R.id.gfp__ad__debugger_validator_color_indicator
        @JvmField val gfp__ad__debugger_validator_key = R.id.gfp__ad__debugger_validator_key
        @JvmField val gfp__ad__debugger_validator_status = R.id.gfp__ad__debugger_validator_status
    }
    /**
     * Layout resource ids from R.layout, for inflation. Each is a layout reference, not a view id,
     * so it cannot stand in for an IdRes value.
     */
    object LayoutIds {
        @JvmField val gfp__ad__debugger_ad_logs_item_event_timeline = R.layout.gfp__ad__debugger_ad_logs_item_event_timeline
        @JvmField val gfp__ad__debugger_ad_view_snapshot_section = R.layout.gfp__ad__debugger_ad_view_snapshot_section
        @JvmField val gfp__ad__debugger_ad_view_validator_item = R.layout.gfp__ad__debugger_ad_view_validator_item
        @JvmField val gfp__ad__debugger_list_fragment = R.layout.gfp__ad__debugger_list_fragment
        @JvmField val gfp__ad__splash_native_template_ad_view = R.layout.gfp__ad__splash_native_template_ad_view
    }
    /**
     * String resource ids from R.string. ParamsItemBuilder hands them to its getString lambda,
     * which turns each id into display text. The ids stay locale-independent, and only the
     * looked-up text changes with the locale.
     */
    object StringIds {
        /**
         * The gfp__ad__debugger_ad_log_tab_* ids serve as section titles and labels in the ad-log
         * view. For example, ParamsItemBuilder titles its sections with the ids for ad params,
         * custom params, request timeout, adapter-load timeout, video-load timeout, reward
         * callback timeout, HTTP timeout, test mode, SDK settings, user settings, custom data,
         * privacy and AP params.
         */
        @JvmField val gfp__ad__debugger_ad_log_tab_ad_call_latency = R.string.gfp__ad__debugger_ad_log_tab_ad_call_latency
        @JvmField val gfp__ad__debugger_ad_log_tab_ad_params = R.string.gfp__ad__debugger_ad_log_tab_ad_params
        @JvmField val gfp__ad__debugger_ad_log_tab_ad_request_timeout = R.string.gfp__ad__debugger_ad_log_tab_ad_request_timeout
        @JvmField val gfp__ad__debugger_ad_log_tab_adapter_class_name = R.string.gfp__ad__debugger_ad_log_tab_adapter_class_name
        @JvmField val gfp__ad__debugger_ad_log_tab_adapter_load_latency = R.string.gfp__ad__debugger_ad_log_tab_adapter_load_latency
        @JvmField val gfp__ad__debugger_ad_log_tab_adapter_load_timeout = R.string.gfp__ad__debugger_ad_log_tab_adapter_load_timeout
        @JvmField val gfp__ad__debugger_ad_log_tab_ap_params = R.string.gfp__ad__debugger_ad_log_tab_ap_params
        @JvmField val gfp__ad__debugger_ad_log_tab_cache_events = R.string.gfp__ad__debugger_ad_log_tab_cache_events
        @JvmField val gfp__ad__debugger_ad_log_tab_custom_data_settings = R.string.gfp__ad__debugger_ad_log_tab_custom_data_settings
        @JvmField val gfp__ad__debugger_ad_log_tab_custom_params = R.string.gfp__ad__debugger_ad_log_tab_custom_params
        @JvmField val gfp__ad__debugger_ad_log_tab_error_code = R.string.gfp__ad__debugger_ad_log_tab_error_code
        @JvmField val gfp__ad__debugger_ad_log_tab_error_message = R.string.gfp__ad__debugger_ad_log_tab_error_message
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist = R.string.gfp__ad__debugger_ad_log_tab_event_checklist
        /**
         * The event_checklist_category_* ids name the checklist's groups, one id per category
         * listed here.
         */
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_ad_lifecycle = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_ad_lifecycle
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_cache_events = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_cache_events
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_errors = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_errors
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_rewarded_interstitial = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_rewarded_interstitial
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_user_actions = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_user_actions
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_category_viewability = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_category_viewability
        @JvmField val gfp__ad__debugger_ad_log_tab_event_checklist_fired_count = R.string.gfp__ad__debugger_ad_log_tab_event_checklist_fired_count
        @JvmField val gfp__ad__debugger_ad_log_tab_event_logs = R.string.gfp__ad__debugger_ad_log_tab_event_logs
        @JvmField val gfp__ad__debugger_ad_log_tab_event_timeline = R.string.gfp__ad__debugger_ad_log_tab_event_timeline
        @JvmField val gfp__ad__debugger_ad_log_tab_http_timeout = R.string.gfp__ad__debugger_ad_log_tab_http_timeout
        @JvmField val gfp__ad__debugger_ad_log_tab_latency_chart = R.string.gfp__ad__debugger_ad_log_tab_latency_chart
        @JvmField val gfp__ad__debugger_ad_log_tab_load_error_latency = R.string.gfp__ad__debugger_ad_log_tab_load_error_latency
        @JvmField val gfp__ad__debugger_ad_log_tab_load_latency = R.string.gfp__ad__debugger_ad_log_tab_load_latency
        @JvmField val gfp__ad__debugger_ad_log_tab_mediation_logs = R.string.gfp__ad__debugger_ad_log_tab_mediation_logs
        @JvmField val gfp__ad__debugger_ad_log_tab_privacy_settings = R.string.gfp__ad__debugger_ad_log_tab_privacy_settings
        @JvmField val gfp__ad__debugger_ad_log_tab_reward_callback_timeout = R.string.gfp__ad__debugger_ad_log_tab_reward_callback_timeout
        @JvmField val gfp__ad__debugger_ad_log_tab_sdk_settings = R.string.gfp__ad__debugger_ad_log_tab_sdk_settings
        @JvmField val gfp__ad__debugger_ad_log_tab_summary = R.string.gfp__ad__debugger_ad_log_tab_summary
        @JvmField val gfp__ad__debugger_ad_log_tab_test_mode_settings = R.string.gfp__ad__debugger_ad_log_tab_test_mode_settings
        @JvmField val gfp__ad__debugger_ad_log_tab_timeout_after_waterfall = R.string.gfp__ad__debugger_ad_log_tab_timeout_after_waterfall
        @JvmField val gfp__ad__debugger_ad_log_tab_timeout_before_waterfall = R.string.gfp__ad__debugger_ad_log_tab_timeout_before_waterfall
        @JvmField val gfp__ad__debugger_ad_log_tab_total_load_latency = R.string.gfp__ad__debugger_ad_log_tab_total_load_latency
        @JvmField val gfp__ad__debugger_ad_log_tab_user_settings = R.string.gfp__ad__debugger_ad_log_tab_user_settings
        @JvmField val gfp__ad__debugger_ad_log_tab_video_load_timeout = R.string.gfp__ad__debugger_ad_log_tab_video_load_timeout
        /**
         * bound and not_bound are two separate resources, so a caller picks one of them rather
         * than formatting a flag into a single string.
         */
        @JvmField val gfp__ad__debugger_ad_view_bound = R.string.gfp__ad__debugger_ad_view_bound
        @JvmField val gfp__ad__debugger_ad_view_info_title = R.string.gfp__ad__debugger_ad_view_info_title
        @JvmField val gfp__ad__debugger_ad_view_not_bound = R.string.gfp__ad__debugger_ad_view_not_bound
        /**
         * The gfp__ad__debugger_cache_* ids label cache outcomes such as hit, miss, load attempt
         * and the prefetch stages.
         */
        @JvmField val gfp__ad__debugger_cache_hit = R.string.gfp__ad__debugger_cache_hit
        @JvmField val gfp__ad__debugger_cache_load_attempt = R.string.gfp__ad__debugger_cache_load_attempt
        @JvmField val gfp__ad__debugger_cache_miss = R.string.gfp__ad__debugger_cache_miss
        @JvmField val gfp__ad__debugger_cache_prefetch_failed = R.string.gfp__ad__debugger_cache_prefetch_failed
        @JvmField val gfp__ad__debugger_cache_prefetch_started = R.string.gfp__ad__debugger_cache_prefetch_started
        @JvmField val gfp__ad__debugger_cache_prefetch_success = R.string.gfp__ad__debugger_cache_prefetch_success
        @JvmField val gfp__ad__debugger_cache_prefetch_triggered = R.string.gfp__ad__debugger_cache_prefetch_triggered
        /**
         * The gfp__ad__debugger_proxy_vpn_* ids are a group of their own: section_* for headings,
         * and the rest for field labels and the none case.
         */
        @JvmField val gfp__ad__debugger_proxy_vpn_exceptions_list = R.string.gfp__ad__debugger_proxy_vpn_exceptions_list
        @JvmField val gfp__ad__debugger_proxy_vpn_none = R.string.gfp__ad__debugger_proxy_vpn_none
        @JvmField val gfp__ad__debugger_proxy_vpn_pac_enabled = R.string.gfp__ad__debugger_proxy_vpn_pac_enabled
        @JvmField val gfp__ad__debugger_proxy_vpn_pac_url = R.string.gfp__ad__debugger_proxy_vpn_pac_url
        @JvmField val gfp__ad__debugger_proxy_vpn_proxy_host = R.string.gfp__ad__debugger_proxy_vpn_proxy_host
        @JvmField val gfp__ad__debugger_proxy_vpn_proxy_port = R.string.gfp__ad__debugger_proxy_vpn_proxy_port
        @JvmField val gfp__ad__debugger_proxy_vpn_section_exceptions = R.string.gfp__ad__debugger_proxy_vpn_section_exceptions
        @JvmField val gfp__ad__debugger_proxy_vpn_section_http = R.string.gfp__ad__debugger_proxy_vpn_section_http
        @JvmField val gfp__ad__debugger_proxy_vpn_section_https = R.string.gfp__ad__debugger_proxy_vpn_section_https
        @JvmField val gfp__ad__debugger_proxy_vpn_section_pac = R.string.gfp__ad__debugger_proxy_vpn_section_pac
        @JvmField val gfp__ad__debugger_proxy_vpn_section_socks = R.string.gfp__ad__debugger_proxy_vpn_section_socks
        @JvmField val gfp__ad__debugger_proxy_vpn_section_vpn = R.string.gfp__ad__debugger_proxy_vpn_section_vpn
        @JvmField val gfp__ad__debugger_proxy_vpn_vpn_connected = R.string.gfp__ad__debugger_proxy_vpn_vpn_connected
        @JvmField val gfp__ad__debugger_sdk_tab_app_info = R.string.gfp__ad__debugger_sdk_tab_app_info
        @JvmField val gfp__ad__debugger_sdk_tab_app_version = R.string.gfp__ad__debugger_sdk_tab_app_version
        @JvmField val gfp__ad__debugger_sdk_tab_initialization_events = R.string.gfp__ad__debugger_sdk_tab_initialization_events
        @JvmField val gfp__ad__debugger_sdk_tab_previous_session_events = R.string.gfp__ad__debugger_sdk_tab_previous_session_events
        @JvmField val gfp__ad__debugger_sdk_tab_publisher_cd = R.string.gfp__ad__debugger_sdk_tab_publisher_cd
        @JvmField val gfp__ad__debugger_sdk_tab_sdk_initialization_info = R.string.gfp__ad__debugger_sdk_tab_sdk_initialization_info
        @JvmField val gfp__ad__debugger_sdk_tab_sdk_version = R.string.gfp__ad__debugger_sdk_tab_sdk_version
        @JvmField val gfp__ad__debugger_sdk_tab_service_cd = R.string.gfp__ad__debugger_sdk_tab_service_cd
        /**
         * The gfp__ad__debugger_tab_ad_logs_* ids label ad-log states. Each state has its own id,
         * separate from the ColorIds entries that share some of the same words.
         */
        @JvmField val gfp__ad__debugger_tab_ad_logs_cached = R.string.gfp__ad__debugger_tab_ad_logs_cached
        @JvmField val gfp__ad__debugger_tab_ad_logs_empty = R.string.gfp__ad__debugger_tab_ad_logs_empty
        @JvmField val gfp__ad__debugger_tab_ad_logs_error = R.string.gfp__ad__debugger_tab_ad_logs_error
        @JvmField val gfp__ad__debugger_tab_ad_logs_filled = R.string.gfp__ad__debugger_tab_ad_logs_filled
        @JvmField val gfp__ad__debugger_tab_ad_logs_viewed = R.string.gfp__ad__debugger_tab_ad_logs_viewed
        /**
         * In ParamsItemBuilder, an ON_LOAD timeout flagged isCustomTimeout is labelled with
         * _custom. One not flagged, or a row left on its fallback, gets _global. Adapter-load rows
         * and the video server-override row get _server_response, and the fixed 8-second video row
         * gets _video_default.
         */
        @JvmField val gfp__ad__debugger_timeout_source_custom = R.string.gfp__ad__debugger_timeout_source_custom
        @JvmField val gfp__ad__debugger_timeout_source_global = R.string.gfp__ad__debugger_timeout_source_global
        @JvmField val gfp__ad__debugger_timeout_source_server_response = R.string.gfp__ad__debugger_timeout_source_server_response
        @JvmField val gfp__ad__debugger_timeout_source_video_default = R.string.gfp__ad__debugger_timeout_source_video_default
        /**
         * The naver__ads__* strings use a different prefix from the gfp__ad__ ones. The four
         * player_* ids cover mute, pause, play and unmute descriptions.
         */
        @JvmField val gfp__ad__native_image_ad_desc = R.string.gfp__ad__native_image_ad_desc
        @JvmField val naver__ads__player_mute_description = R.string.naver__ads__player_mute_description
        @JvmField val naver__ads__player_pause_description = R.string.naver__ads__player_pause_description
        @JvmField val naver__ads__player_play_description = R.string.naver__ads__player_play_description
        @JvmField val naver__ads__player_unmute_description = R.string.naver__ads__player_unmute_description
    }
    /**
     * A further attribute set, for CtaTextView. It follows the same layout as AdsStyleable:
     * CtaTextView is the IntArray, and each suffixed field is an index into it.
     */
    object Styleable {
        /**
         * The attribute array to pass to obtainStyledAttributes. The four indices below are valid
         * only against the TypedArray that this array produces.
         */
        @JvmField val CtaTextView = R.styleable.CtaTextView
        /**
         * The index for the arrow drawable attribute. The default drawable a view falls back to is
         * not chosen in this file.
         */
        @JvmField val CtaTextView_naver__ads__arrow_drawable = R.styleable.CtaTextView_naver__ads__arrow_drawable
        @JvmField val CtaTextView_naver__ads__arrow_marginLeft = R.styleable.CtaTextView_naver__ads__arrow_marginLeft
        @JvmField val CtaTextView_naver__ads__arrow_marginRight = R.styleable.CtaTextView_naver__ads__arrow_marginRight
        @JvmField val CtaTextView_naver__ads__show_background = R.styleable.CtaTextView_naver__ads__show_background
    }
}
