/*
 * Names the entry points a login can be started from, as string constants in a companion object.
 * Callers refer to them as NidLoginReferrer.NORMAL and so on, and the string values, not the
 * constant names, are what get passed on or compared. The class has no instances or behavior of
 * its own.
 */
package com.navercorp.nid.login

import androidx.annotation.Keep

@Keep
class NidLoginReferrer {
    companion object {
        /**
         * Value for a login whose entry point is not set.
         */
        const val UNDEFINED: String = "undefined"
        const val NORMAL: String = "normal"
        const val KEEP: String = "keep"
        const val MODAL_NORMAL: String = "modal_normal"
        const val NA_DOT: String = "nadot"
        const val PROGRAM_HOME: String = "program_home"
        const val VIDEO_VIEWER: String = "video_viewer"
        const val NOW: String = "now"
        /**
         * The value "single_sign_on" differs from the short constant name.
         */
        const val SSO: String = "single_sign_on"
        const val SEARCH_WINDOW: String = "search_window"
        const val SEARCH_HOME_NATIVE_CONTENT: String = "search_home_native_content"
        const val LOGIN_INDUCE_NUDGE: String = "login_induce_nudge"
        const val SHOPPING_LIVE: String = "shopping_live"
        const val CARD_SCAN: String = "card_scan"
        /**
         * The value here is "my", not the constant name.
         */
        const val MY_TAB: String = "my"
        const val TUTORIAL: String = "tutorial"
        const val MODAL_SIMPLE_LOGIN: String = "modal_simple_login"
        const val SIMPLE_LOGIN: String = "simple_login"
        const val GREEN_DROP: String = "green_drop"
        const val IDP_GOOGLE: String = "idp_google"
        const val IDP_FACEBOOK: String = "idp_facebook"
        const val IDP_LINE: String = "idp_line"
        /**
         * These three values begin with "model_" while the other modal entries begin with
         * "modal_"; code comparing strings must use these exact values.
         */
        const val MODAL_IDP_GOOGLE: String = "model_idp_google"
        const val MODAL_IDP_FACEBOOK: String = "model_idp_facebook"
        const val MODAL_IDP_LINE: String = "model_idp_line"
        const val OPEN_MAIN: String = "open_main"
        const val BROWSER_MENU_PANEL: String = "browser_menu_panel"
        const val ONE_TIME_NUMBER: String = "one_time_number"
        const val ONE_TIME_PASSWORD: String = "one_time_password"
        const val NAVER_APP_SETTINGS: String = "naver_app_settings"
        const val ADD_ACCOUNT: String = "add_account"
        const val SHORT_FORM: String = "short_form"
        const val NEED_LOGIN_PANEL: String = "need_login_panel"
        const val SLIDE_MENU: String = "slide_menu"
        const val FRIEND_SHARE: String = "friend_share"
        const val CLOVA: String = "clova"
        const val MY_PROFILE_INFO: String = "my_profile_info"
        const val LOGIN_INFO: String = "login_info"
        const val MEMO: String = "memo"
        const val FIND_ID: String = "find_id"

        /**
         * Log tag for this class.
         */
        const val TAG: String = "NidLoginReferrer"
    }
}
