package com.navercorp.nid.login.ui.modal

import login.broadcast.LoginBroadcaster

internal class ModalRequireToastFactory(
    private val fragment: NidLoginModalView,
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster {
        // Unlike ModalToastFactory, there is no app-context fallback, so this throws when
        // detached.
        return LoginBroadcaster(fragment.requireContext())
    }
}
