/*
 * Function object that builds a new LoginBroadcaster for the simple-ID-add activity each time it
 * is called.
 */
package com.navercorp.nid.login.simple

import login.broadcast.LoginBroadcaster

internal class LoginBroadcasterFactory(private val activity: NidSimpleIdAddActivity) : () -> LoginBroadcaster {
    override operator fun invoke() = LoginBroadcaster(activity)
}
