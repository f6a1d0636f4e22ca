package app.events

/**
 * json carries the event payload as raw text; adType is optional.
 */
data class ViewLayoutEvent (
    val adCallId: String,
    val viewId: String,
    val timeMillis: Long,
    val type: LayoutEvent,
    val json: String,
    val adType: String? = null

)
