/*
 * Shared helpers: Boolean to "True"/"False" text, and timestamp ordering.
 */
package com.naver.gfpsdk.internal.debugger

import app.events.AdCallEvent

// ==================== File-scoped helpers ====================

internal fun boolToText(value: Boolean): String = if (value) "True" else "False"

/**
 * Sorts AdCallEvents by timestamp.
 */
internal fun List<AdCallEvent>.sortByTimestamp(): List<AdCallEvent> {
    // Stable sort into a new list, so equal epochMillis keep their input order.
    return sortedBy { it.epochMillis }
}
