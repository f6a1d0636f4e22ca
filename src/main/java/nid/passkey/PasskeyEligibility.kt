package nid.passkey

/** Whether the server suggests registering a passkey to this account (its nudge target). */
class PasskeyEligibility(isEligible: Boolean) {
    private val eligible = isEligible

    fun isEligible(): Boolean = eligible

    override fun toString(): String = "PasskeyEligibility(isEligible=$eligible)"
}
