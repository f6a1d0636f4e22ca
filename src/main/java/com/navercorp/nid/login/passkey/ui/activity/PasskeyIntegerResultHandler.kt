/*
 * Forwards each integer result straight to the activity's handleTransferAccountResult.
 */
package com.navercorp.nid.login.passkey.ui.activity

internal class PasskeyIntegerResultHandler(
    private val activity: PasskeyBridgeActivity,
) : (Int) -> Unit {
    override fun invoke(integer: Int) = activity.handleTransferAccountResult(integer)
}
