package event

/** The outcome of an accent practice take's upload: the server's code (0 success) and message. */
class AccentiaUploadEvent(
    private val contentId: String,
    private val audioId: String,
    private val resultCode: Int,
    private val message: String,
    private val score: Float,
) {
    fun contentId(): String = contentId
    fun audioId(): String = audioId
    fun resultCode(): Int = resultCode
    fun message(): String = message
    fun score(): Float = score
}
