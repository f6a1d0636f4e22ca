/*
 * Supplies a LoginBroadcaster bound to the modal activity, and each invoke creates a new instance.
 */
package com.navercorp.nid.login.ui.activity

import login.broadcast.LoginBroadcaster

internal class LoginBroadcasterFactory(
    private val activity: NidModalViewActivity
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster = LoginBroadcaster(activity)
}
