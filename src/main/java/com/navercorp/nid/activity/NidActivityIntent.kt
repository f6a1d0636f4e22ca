/*
 * Holds string key constants for activity intents, grouped by flow into nested classes that each
 * carry a companion object: IDProvider, Login, NaverSign, TwoStep and ModalView. Callers read the
 * constants by group, for example NidActivityIntent.Login.ID. @Keep is placed on every level so
 * that code shrinking does not strip or rename these members.
 */
package com.navercorp.nid.activity

import androidx.annotation.Keep

@Keep
object NidActivityIntent {
    /**
     * These values start with "SNS_" and are upper case, while the member names are camelCase.
     */
    @Keep
    class IDProvider {
        @Keep
        companion object {
            const val errorMessage = "SNS_ERRORMSG"
            const val id = "SNS_ID"
            const val idToken = "SNS_ID_TOKEN"
            const val token = "SNS_TOKEN"
            const val name = "SNS_NAME"
        }
    }

    /**
     * Login.ID is "id". That differs from NaverSign.ID ("intent_id"), so the same member name in
     * two groups gives two separate keys.
     */
    @Keep
    class Login {
        @Keep
        companion object {
            const val LOGIN_REFERRER = "login_referrer"
            const val CHECK_USERSTATUS = "check_userstatus"
            const val IS_AUTH_ONLY = "is_auth_only"
            const val ERROR_MSG_TEXT = "error_msg_text"
            const val ERROR_MSG_TITLE = "error_msg_title"
            const val IS_ID_FIELD_ENABLE = "is_id_field_enable"
            const val ID = "id"
        }
    }

    /**
     * Most values here start with "intent_" or "naver_sign_", and two do not: SKIP_LANDING and
     * ALERT_TEMPLATE_ID.
     */
    @Keep
    class NaverSign {
        @Keep
        companion object {
            const val CERTIFICATE_TYPE = "intent_certificate_type"
            const val TX_ID = "naver_sign_tx_id"
            const val UNIQUE_ID = "naver_sign_unique_id"
            const val ID_NO = "intent_id_no"
            const val SKIP_LANDING = "skip_landing"
            const val ID = "intent_id"
            const val POST_DATA = "intent_post_data"
            const val IS_PUSH_NOTIFICATION = "intent_is_push_notification"
            const val API_TYPE = "intent_api_type"
            const val ALERT_TEMPLATE_ID = "alert_template_id"
            const val RETURN_MESSAGE = "naver_sign_return_message"
            const val FAILURE_MESSAGE = "intent_failure_message"
            const val SESSION_KEY = "intent_session_key"
            const val URL = "intent_url"
            const val METHOD_REQUEST = "naver_sign_method_request"
        }
    }

    /**
     * Every value in this group starts with "two_step_".
     */
    @Keep
    class TwoStep {
        @Keep
        companion object {
            const val SESSION_TOKEN = "two_step_session_token"
            const val ID_NO = "two_step_id_no"
            const val URL = "two_step_url"
            const val ACTION = "two_step_action"
            const val NAVER_ID = "two_step_naver_id"
        }
    }

    /**
     * Like IDProvider, these values are upper case while the member names are camelCase.
     */
    @Keep
    class ModalView {
        @Keep
        companion object {
            const val type = "MODAL_VIEW_TYPE"
            const val fullUrl = "FULL_URL"
            const val isFinishWhenLogout = "IS_FINISH_WHEN_LOGOUT"
        }
    }
}
