/*
 * Turns initialization debugger events into display text. It produces a date string from the event
 * time and, for initialization success or failure, a payload pulled out of the event's JSON.
 */
package ad.debugger.formatter

import app.events.DebuggerEvent
import app.events.InitStage
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import org.json.JSONObject

internal object DebuggerEventFormatter {
    /**
     * Only the event time is used; the payload is rendered separately by formatPayload.
     */
    fun format(debuggerEvent: DebuggerEvent): String {
        return formatTimestamp(debuggerEvent.epochMillis)
    }

    fun formatPayload(debuggerEvent: DebuggerEvent): String? {
        return when (debuggerEvent.eventType) {
            InitStage.INITIALIZE_SUCCESS -> {
                try {
                    val complete = JSONObject(debuggerEvent.jsonText)
                    // The success payload nests its data as JSON text under the json key, so it is
                    // parsed a second time and pretty-printed with a two-space indent; a missing
                    // key or bad JSON yields null.
                    val inner = complete.optString("json", "")
                    if (inner.isEmpty()) return null
                    JSONObject(inner).toString(2)
                } catch (e: Exception) {
                    null
                }
            }

            InitStage.INITIALIZE_FAIL -> {
                try {
                    val fail = JSONObject(debuggerEvent.jsonText)
                    // Returns the error message only when it is present and non-empty.
                    fail.optString("errorMessage", "").takeIf { it.isNotEmpty() }
                } catch (e: Exception) {
                    null
                }
            }

            else -> {
                // Other stages have no payload to show.
                null
            }
        }
    }

    fun formatTimestamp(timestampMillis: Long): String = TextFormatUtils.formatDate(timestampMillis)
}
