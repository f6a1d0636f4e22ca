/*
 * Supplies a LoginBroadcaster bound to the held activity, building a new instance on every invoke
 * rather than caching one.
 */
package com.navercorp.nid.login.normal

import login.broadcast.LoginBroadcaster

/**
 * [LoginBroadcaster]를 생성한다
 */
internal class LoginBroadcasterFactory(
    private val activity: NidLoginActivity,
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster = LoginBroadcaster(activity)
}
