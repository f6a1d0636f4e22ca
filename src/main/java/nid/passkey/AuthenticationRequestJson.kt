package nid.passkey

data class AuthenticationRequestJson(
    val status: PasskeyStatus,
    val statusMessage: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val username: String,
    val requestId: String,
    val options: PublicKeyCredentialRequestOptions
) {
    /**
     * Rebuilt from the request options alone on each access. Status, result and username fields
     * are not part of it.
     */
    val requestJson: String
        get() = options.toJsonString()

    // Result code -9 is reported by the server as a distinct outcome
    val isResultCodeMinusNine: Boolean
        get() = resultCode == -9

    val isSuccess: Boolean
        get() = success
}
