/*
 * Verification request outcome: a nullable transaction id and nullable message.
 */
package verification2

data class NidVerificationRequestResult(
    val txId: String?,
    val message: String?,
) {
    override fun toString(): String {
        return "NidVerificationRequestResult(txId=$txId, message=$message)"
    }
}
