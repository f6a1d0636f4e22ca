/*
 * Integer request codes for starting activities for a result. The identity-provider logins run
 * from 601 to 603, next to idpLogin at 600.
 */
package com.navercorp.nid.activity

import androidx.annotation.Keep

@Keep
class NidActivityRequestCode {
    @Keep
    companion object {
        const val IDP_LOGIN_GOOGLE = 601
        const val IDP_LOGIN_LINE = 602
        const val IDP_LOGIN_FACEBOOK = 603
        const val idpLogin = 600

        /**
         * SIGN_IN and ADD_ID are JvmField vals and not const, so they are not compile-time
         * constants and cannot be used as when-branch constants in Java switch statements.
         */
        @JvmField
        val SIGN_IN = 400

        @JvmField
        val ADD_ID = 128
        const val NID_WEB_VIEW = 2
        const val NID_JOIN_WEB_VIEW = 3
        const val ONE_TIME_NUMBER_VIEW = 200

        const val FILE_CHOOSE = 1100
        const val FILE_CHOOSE_LOLLOPOP = 1101
    }
}
