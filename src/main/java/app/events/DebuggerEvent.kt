/*
 * Immutable timestamped record of an init stage with its JSON text.
 */
package app.events

data class DebuggerEvent(
    val epochMillis: Long,
    val eventType: InitStage,
    val jsonText: String,
    val isErrorEvent: Boolean = false
)
