package nid.passkey

data class EnrollPasskeyResult(
    val result: String,
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String
) {
    // Result code -9 is reported by the server as a distinct outcome
    val isResultCodeMinusNine: Boolean
        get() = resultCode == -9

    /**
     * Reads only the success flag. resultCode is not consulted here.
     */
    val isSuccess: Boolean
        get() = success
}
