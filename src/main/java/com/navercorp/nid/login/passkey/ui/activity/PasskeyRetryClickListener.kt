/*
 * Click handler for the retry control. It logs the toTryNowLogName click code, then calls the
 * activity's passkeyBridgeManager.retry with that same activity.
 */
package com.navercorp.nid.login.passkey.ui.activity

import android.view.View
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import nid.passkey.toTryNowLogName

internal class PasskeyRetryClickListener(
    private val activity: PasskeyBridgeActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        NidNClicks.send(NClickCode.INSTANCE.toTryNowLogName)
        activity.passkeyBridgeManager.retry(activity)
    }
}
