package com.navercorp.nid

/**
 * The sign-in library's switches for the passkey features that the sign-in screens ask about: the
 * passkey button on the sign-in screens and the passkey bridge. Both stay off unless the app turns
 * them on.
 */
object NidSdk {
    @JvmStatic
    var passkeyEnabled: Boolean = false

    @JvmStatic
    var passkeyBridgeAllowed: Boolean = false

    @JvmStatic
    fun isPasskeyEnabled(): Boolean = passkeyEnabled

    @JvmStatic
    fun isPasskeyBridgeAllowed(): Boolean = passkeyBridgeAllowed
}
