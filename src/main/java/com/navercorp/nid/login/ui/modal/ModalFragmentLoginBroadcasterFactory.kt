/*
 * Builds a LoginBroadcaster from the fragment's context and falls back to the app context when the
 * fragment is detached. It throws if both are null.
 */
package com.navercorp.nid.login.ui.modal

import login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext

internal class ModalFragmentLoginBroadcasterFactory(
    private val fragment: LoginModalFragment
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster {
        val context = fragment.context ?: NidAppContext.ctx
        return LoginBroadcaster(context!!)
    }
}
