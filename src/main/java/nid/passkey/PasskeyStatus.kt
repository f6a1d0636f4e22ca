package nid.passkey

/**
 * The passkey state the server reports with authentication options and verification results
 * (a number in the SDK answers). NONE: nothing stands against a passkey sign-in; any other
 * state ends the SDK flow as an authentication failure.
 */
enum class PasskeyStatus(val value: Int) {
    NONE(0),
    NOT_REGISTERED(1),
    LOCKED(2),
    UNKNOWN(-1);

    companion object {
        /** A missing status reads as NONE; a number the app does not know as UNKNOWN. */
        fun fromValue(value: Int?): PasskeyStatus =
            if (value == null) NONE else entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
