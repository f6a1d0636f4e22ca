package com.navercorp.nid.login.ui.modal

import login.broadcast.LoginBroadcaster

internal class ModalViewLoginBroadcasterFactory(
    private val fragment: NidLoginModalView,
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster {
        // Unlike ModalFragmentLoginBroadcasterFactory, there is no app-context fallback, so this throws when
        // detached.
        return LoginBroadcaster(fragment.requireContext())
    }
}
