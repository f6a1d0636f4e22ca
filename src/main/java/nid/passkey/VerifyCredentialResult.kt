/*
 * Holds a credential check's value, status and result; isSuccessful reads only the success flag,
 * never status or resultCode.
 */
package nid.passkey

data class VerifyCredentialResult(
    val value: String,
    val status: PasskeyStatus,
    val statusMessage: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String
) {

    fun isSuccessful(): Boolean = success

    fun isResultCodeMinusNine(): Boolean = resultCode == -9
}
