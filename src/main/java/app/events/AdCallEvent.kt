package app.events

/**
 * Data class equality compares every field, json and sequence included.
 */
data class AdCallEvent(
    val adCallId: String,
    val timeMillis: Long,
    val type: AdEventType,
    val json: String,
    val unitId: String? = null,
    val isError: Boolean = false,
    val sequence: Int = 0
)
