package com.navercorp.nid.login

import android.app.Activity
import com.navercorp.nid.activity.NidActivityResultCode

/**
 * Ends a sign-in page with the social (IdP) join or update outcome as its result code
 * (NidActivityResultCode's 71x/720 range), written from the browser's callers.
 */
object NidActivityManager {

    @JvmStatic
    fun finishActivityIDPJoinSuccess(activity: Activity) = finishWith(activity, NidActivityResultCode.idpJoinSuccess)

    @JvmStatic
    fun finishActivityIDPJoinAndNeedUpdate(activity: Activity) = finishWith(activity, NidActivityResultCode.idpJoinNeedUpdate)

    @JvmStatic
    fun finishActivityIDPUpdateSuccess(activity: Activity) = finishWith(activity, NidActivityResultCode.idpUpdateSuccess)

    private fun finishWith(activity: Activity, resultCode: Int) {
        activity.setResult(resultCode)
        activity.finish()
    }
}
