/*
 * Click handler for the close control of PasskeyBridgeActivity. It sends the toClsLogName click
 * code through NidNClicks, then finishes the activity.
 */
package com.navercorp.nid.login.passkey.ui.activity

import android.view.View
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import nid.passkey.toClsLogName

internal class PasskeyCloseClickListener(
    private val activity: PasskeyBridgeActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        NidNClicks.send(NClickCode.INSTANCE.toClsLogName)
        activity.finish()
    }
}
