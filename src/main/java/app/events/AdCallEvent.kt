/*
 * Immutable ad-call event record whose unit id, error flag and sequence number default to null,
 * false and zero.
 */
package app.events

data class AdCallEvent(
    val callId: String,
    val epochMillis: Long,
    val eventType: AdEventType,
    val jsonText: String,
    val unitIdValue: String? = null,
    val isErrorEvent: Boolean = false,
    val sequenceNumber: Int = 0
)
