package passkey2

/**
 * The passkey flows' error types; PasskeyException.create reports code + 1000 (the screens
 * handle 1002 authentication failed, 1003 invalid request/session, 1004 network, 1005 cancelled).
 */
enum class PasskeyErrorCode(val code: Int, val message: String) {
    PASSKEY_CREATION_FAILED(1, "The passkey could not be created."),
    PASSKEY_AUTHENTICATION_FAILED(2, "The passkey sign-in failed."),
    PASSKEY_SESSION_EXPIRED(3, "The passkey session has expired."),
    PASSKEY_NETWORK_ERROR_WHEN_AUTHENTICATION(4, "The network failed during the passkey sign-in."),
    CANCELLATION(5, "The passkey request was cancelled."),
}
