package app.events

/**
 * Data class equality includes json, so events with equal stages may still differ.
 */
data class DebuggerEvent(
    val timeMillis: Long,
    val type: InitStage,
    val json: String,
    val isError: Boolean = false
)
