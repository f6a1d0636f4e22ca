/*
 * Supplies a new LoginBroadcaster bound to the activity each time it is invoked.
 */
package com.navercorp.nid.browser

import login.broadcast.LoginBroadcaster

internal class LoginBroadcasterFactory(private val activity: NidWebBrowserActivity) : Function0<Any> {
    override fun invoke(): Any {
        return LoginBroadcaster(activity)
    }
}
