/*
 * Immutable record of one layout event, keyed by ad call and view ids.
 */
package app.events

data class ViewLayoutEvent (
    val adCallIdValue: String,
    val viewIdValue: String,
    val timeMillisValue: Long,
    val typeValue: LayoutEvent,
    val jsonValue: String,
    val adTypeValue: String? = null

)
