/*
 * Integer result codes that activities return. Several share a value: MODAL_SUCCESS (-1) equals
 * COMMON_LOGIN (RESULT_OK), and MODAL_CANCEL equals COMMON_CANCELED (0).
 */
package com.navercorp.nid.activity

import android.app.Activity.RESULT_OK
import androidx.annotation.Keep

@Keep
class NidActivityResultCode {
    @Keep
    companion object {
        const val COMMON_CANCELED = 0

        @JvmField
        val COMMON_LOGOUT = 300

        /**
         * RESULT_OK is -1, which makes COMMON_LOGIN identical to MODAL_SUCCESS, so a receiver
         * cannot tell these two apart by their value.
         */
        const val COMMON_LOGIN = RESULT_OK
        const val MODAL_ERROR = 1004
        const val MODAL_FAILURE = 1002

        const val MODAL_SUCCESS = -1
        const val MODAL_CANCEL = 0

        /**
         * The identity-provider results use the 700s: 700 and 701 for errors, 710 and 711 for
         * joining, and 720 for an update.
         */
        const val idpErrorOccurred = 700
        const val idpWithoutMessage = 701
        const val idpJoinSuccess = 710
        const val idpJoinNeedUpdate = 711
        const val idpUpdateSuccess = 720

        @JvmField
        val NID_WEB_VIEW_AUTH_FAIL = 500
    }
}
