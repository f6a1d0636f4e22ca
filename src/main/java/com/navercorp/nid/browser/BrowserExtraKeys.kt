/*
 * Holds the string keys under which the browser screen's values, such as the user agent, link URL,
 * login flags and result title, text and code, are put and read; both sides must use these same
 * constants.
 */
package com.navercorp.nid.browser

public class BrowserExtraKeys {
    public companion object {
        public const val USER_AGENT: String = "USER_AGENT"

        public const val LINK_URL_STRING: String = "LINK_URL_STRING"

        public const val IS_FOR_LOGIN: String = "IS_FOR_LOGIN"

        public const val LOGIN_ID: String = "LOGIN_ID"

        public const val LOGIN_TYPE: String = "LOGIN_TYPE"

        public const val RESULT_TITLE: String = " RESULT_TITLE"

        public const val RESULT_TEXT: String = " RESULT_TEXT"

        public const val RESULT_CODE: String = " RESULT_CODE"

        public const val IS_LOGIN_SUCCESS: String = "IS_LOGIN_SUCCESS"

        public const val IS_JOIN_SUCCESS: String = "IS_JOIN_SUCCESS"
    }
}
