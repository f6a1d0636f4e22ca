package nid.passkey

/**
 * Data class representing the JSON response from the registration request API.
 * Contains information about the registration process, including success status and request options.
 */
 data class RegistrationRequestJson(
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val username: String,
    val requestId: String,
    val options: PublicKeyCredentialCreationOptions
) {
    /**
     * Checks if the API request was successful.
     * @return true if the request was successful, false otherwise.
     */
    fun isSuccessful(): Boolean = success

    /**
     * Serializes the creation options held in publicKeyCredentialRequestOptions via its
     * toJsonString.
     */
    fun getRequestOptionsString(): String = options.toJsonString()

    /**
     * Reads resultCode alone, whatever the success flag says.
     */
    fun isResultCodeMinusNine(): Boolean = resultCode == -9
}
