/*
 * Turns a list of ad call events into debugger list rows: a summary section with three latencies,
 * an optional latency bar chart, and per-adapter mediation log rows. buildItems sorts the events
 * by timestamp and, when a cache load attempt is present, keeps only that call's events; the same
 * list then feeds the summary, the bars and the log rows. Adapter state-change and error events
 * are split by groupByAdapter into AdapterGroup runs, each starting at a REQUESTED state, so chart
 * bars and log blocks follow the same group order. Event payloads are JSON text, and any parse
 * failure or missing field ends up shown as N/A or as no row.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs.builder

import app.events.AdCallEvent
import app.events.AdEventType
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.sortByTimestamp
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.ui.widget.LatencyBarChartItemView
import org.json.JSONObject

/**
 * Builds [ListItem] lists for the mediation log view from [AdCallEvent] lists.
 */
internal class MediationLogItemBuilder(
    private val events: List<AdCallEvent>,
    private val getString: (resId: Int) -> String
) {

    /**
     * The state constants are compared against the payload's "state" field, and the timeout
     * constants against the "timeoutPhase" field of a mediation error.
     */
    companion object {
        private const val NOT_AVAILABLE = "N/A"
        private const val STATE_REQUESTED = "REQUESTED"
        private const val STATE_LOADED = "LOADED"
        private const val TIMEOUT_BEFORE_WATERFALL = "BEFORE_WATERFALL"
        private const val TIMEOUT_AFTER_WATERFALL = "AFTER_WATERFALL"
    }

    /**
     * Builds the summary, the latency chart (if any adapter was involved) and the per-adapter mediation logs.
     */
    fun buildItems(): List<ListItem> {
        // With no events, nothing is shown at all, not even the summary or the section labels.
        if (events.isEmpty()) return emptyList()
        // Sorting happens before filtering, and the filter keeps that order, so every builder
        // below sees events in time order.
        val sorted = filterCacheLoadEvents(events.sortByTimestamp())

        return buildList {
            // The summary is always added once there are events, even if every latency in it ends
            // up N/A.
            add(buildSummary(sorted))
            val latencyBars = buildLatencyBars(sorted)
            // The chart and its label appear only when at least one adapter group exists;
            // buildLatencyBars and buildMediationLogItems each run groupByAdapter separately on
            // the same list.
            if (latencyBars.isNotEmpty()) {
                add(ListItem.Label(getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_latency_chart)))
                add(ListItem.LatencyBarChart(latencyBars))
            }

            // This label is added even when the log body below comes back empty, which happens
            // with no groups and no recognised timeout.
            add(ListItem.Label(getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_mediation_logs)))
            addAll(buildMediationLogItems(sorted))
        }
    }

    /**
     * Builds the ListItems for a single adapter group; [isLast] selects the highlighted background.
     */
    fun buildAdapterItems(
        group: AdapterGroup,
        isLast: Boolean
    ): List<ListItem> {
        val bgColor = if (isLast) {
            ResourceIds.ColorIds.gfp__ad__debugger_color_bg_selected
        } else {
            ResourceIds.ColorIds.gfp__ad__debugger_color_bg_plain
        }
        // Keeps the text after the last dot; a name without dots stays whole, and a group with no
        // adapter class shows an empty string.
        val simpleAdapterName = group.adapterClass.substringAfterLast('.')

        return buildList {
            // 1. Adapter Class Name
            add(
                ListItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_adapter_class_name),
                    value = simpleAdapterName,
                    valueColorRes = ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface,
                    backgroundColorRes = bgColor
                )
            )

            // 2. Error info (if exists)
            addAll(buildErrorItems(group, bgColor))

            // 3. Load Latency (if exists)
            addAll(buildLoadLatencyItems(group, bgColor))
        }
    }

    private fun buildErrorItems(group: AdapterGroup, bgColor: Int): List<ListItem> {
        // Groups without an error event contribute no error rows.
        val errorEvent = group.errorEvent ?: return emptyList()
        val errorJson = getErrorJson(errorEvent)
        // A missing error object or code falls back to -1, which shows N/A; for example, code 3
        // with sub code "X" shows "3 (X)", and a missing sub code gives "3 ()".
        val errorCode = errorJson?.optInt("errorCode", -1) ?: -1
        val errorSubCode = errorJson?.optString("errorSubCode", "")
        val codeValue = if (errorCode != -1) {
            "$errorCode (${errorSubCode ?: ""})"
        } else {
            NOT_AVAILABLE
        }
        // An empty or absent message is shown as N/A rather than blank.
        val messageValue = errorJson?.optString("errorMessage", "")?.takeIf {
            it.isNotEmpty()
        } ?: NOT_AVAILABLE

        // Error Load Latency
        val errorLatency = group.requestedEvent?.let { requested ->
            val duration = errorEvent.epochMillis - requested.epochMillis
            // Measured from the group's request to its error; for example, requested at 1000 and
            // error at 1450 gives 450 ms, shown as "0.45s". A missing request or a negative gap
            // shows N/A.
            if (duration >= 0) formatDuration(duration) else NOT_AVAILABLE
        } ?: NOT_AVAILABLE

        return listOf(
            ListItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_error_code),
                value = codeValue,
                valueColorRes = ResourceIds.ColorIds.gfp__ad__debugger_color_error,
                backgroundColorRes = bgColor
            ),
            ListItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_error_message),
                value = messageValue,
                valueColorRes = ResourceIds.ColorIds.gfp__ad__debugger_color_error,
                backgroundColorRes = bgColor
            ),
            ListItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_load_error_latency),
                value = errorLatency,
                valueColorRes = ResourceIds.ColorIds.gfp__ad__debugger_color_error,
                backgroundColorRes = bgColor
            )
        )
    }

    private fun buildLoadLatencyItems(group: AdapterGroup, bgColor: Int): List<ListItem> {
        // Only groups with a LOADED state get this row; a group holding both an error and a load
        // shows both the error rows and this row.
        val loadedEvent = group.loadedEvent ?: return emptyList()
        val duration = group.requestedEvent?.let { requested ->
            loadedEvent.epochMillis - requested.epochMillis
        }
        // A missing request or a load timestamped before its request shows N/A instead of a
        // negative time.
        val value = if (duration != null && duration >= 0) formatDuration(duration) else NOT_AVAILABLE

        return listOf(
            ListItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_load_latency),
                value = value,
                valueColorRes = ResourceIds.ColorIds.gfp__ad__debugger_color_on_surface,
                backgroundColorRes = bgColor
            )
        )
    }

    /**
     * Events belonging to a single adapter load attempt.
     */
    data class AdapterGroup(
        val adapterClass: String,
        val requestedEvent: AdCallEvent?,
        val loadedEvent: AdCallEvent?,
        val errorEvent: AdCallEvent?
    )

    /**
     * Used by the summary; either end missing or an end before its start gives N/A.
     */
    private fun formatLatency(start: AdCallEvent?, end: AdCallEvent?): String {
        if (start == null || end == null) return NOT_AVAILABLE
        val duration = end.epochMillis - start.epochMillis
        if (duration < 0) return NOT_AVAILABLE
        return formatDuration(duration)
    }

    /**
     * Converts milliseconds to seconds as a double, so 1234 becomes "1.234s" and 1000 becomes
     * "1.0s".
     */
    private fun formatDuration(durationMillis: Long): String = "${durationMillis / 1000.0}s"

    /**
     * Only the first cache load attempt counts: all events sharing its callId are kept, and
     * without such an event the list passes through unchanged.
     */
    private fun filterCacheLoadEvents(sorted: List<AdCallEvent>): List<AdCallEvent> {
        val cacheLoadEvent = sorted.find {
            it.eventType == AdEventType.CACHE_LOAD_ATTEMPT
        } ?: return sorted
        val targetCallId = cacheLoadEvent.callId
        return sorted.filter { it.callId == targetCallId }
    }

    /**
     * Returns null for an empty or absent field and for text that is not a JSON object.
     */
    private fun getAdapterClass(event: AdCallEvent): String? = try {
        val adapterClass = JSONObject(event.jsonText).optString("adapterClass", "")
        adapterClass.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    /**
     * The payload is parsed again on every call, and this is called several times per event during
     * summary and grouping.
     */
    private fun getAdapterState(event: AdCallEvent): String? = try {
        val state = JSONObject(event.jsonText).optString("state", "")
        state.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    /**
     * Returns the nested "error" object, or null when it is absent or the text does not parse.
     */
    private fun getErrorJson(event: AdCallEvent): JSONObject? = try {
        JSONObject(event.jsonText).optJSONObject("error")
    } catch (e: Exception) {
        null
    }

    private fun buildLatencyBars(
        sorted: List<AdCallEvent>
    ): List<LatencyBarChartItemView.LatencyBarData> {
        val groups = groupByAdapter(sorted)
        if (groups.isEmpty()) return emptyList()
        val lastIndex = groups.lastIndex
        return groups.mapIndexed { index, group ->
            val hasError = group.errorEvent != null
            // A bar is marked last only for the final group, and only if that group had no error.
            val isLast = index == lastIndex && !hasError
            // Latency runs from the request to the load, or to the error when there was no load,
            // and is clamped to zero; for example, requested at 2000 and loaded at 2300 gives 300.
            // A group with no request or no end event gets 0.
            val latencyMs = if (group.requestedEvent != null) {
                val endEvent = group.loadedEvent ?: group.errorEvent
                if (endEvent != null) {
                    (endEvent.epochMillis - group.requestedEvent.epochMillis).coerceAtLeast(0L)
                } else {
                    0L
                }
            } else {
                0L
            }
            LatencyBarChartItemView.LatencyBarData(
                adapterName = group.adapterClass.substringAfterLast('.'),
                latencyMillis = latencyMs,
                isError = hasError,
                isLast = isLast
            )
        }
    }

    private fun buildMediationLogItems(
        sorted: List<AdCallEvent>
    ): List<ListItem> {
        val groups = groupByAdapter(sorted)
        if (groups.isEmpty()) {
            // Without any adapter group, the body is either a single timeout message or nothing.
            return getTimeoutMessage(sorted)?.let { listOf(ListItem.Text(it)) } ?: emptyList()
        }
        val lastIndex = groups.lastIndex

        // Flatten all adapter items into a single list.
        return groups.mapIndexed { index, group ->
            buildAdapterItems(group, index == lastIndex)
        }.flatten()
    }

    private fun buildSummary(sorted: List<AdCallEvent>): ListItem.Section {
        // The summary uses the first ON_LOAD, the first WATERFALL_RECEIVED, the first REQUESTED
        // state and the last LOADED state. For example, with these at 0, 200, 250 and 900 ms, it
        // shows ad call "0.2s", adapter load "0.65s" and total "0.9s".
        val adCallReceived = sorted.find { it.eventType == AdEventType.ON_LOAD }
        val waterfallReceived = sorted.find {
            it.eventType == AdEventType.WATERFALL_RECEIVED
        }
        val adapterEvents = sorted.filter {
            it.eventType == AdEventType.ADAPTER_STATE_CHANGED
        }
        val firstRequested = adapterEvents.find {
            getAdapterState(it) == STATE_REQUESTED
        }
        val lastLoaded = adapterEvents.findLast {
            getAdapterState(it) == STATE_LOADED
        }
        val adCallLatency = formatLatency(adCallReceived, waterfallReceived)
        val adapterLoadLatency = formatLatency(firstRequested, lastLoaded)
        val totalLoadLatency = formatLatency(adCallReceived, lastLoaded)

        return ListItem.Section(
            title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_summary),
            items = listOf(
                DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_ad_call_latency),
                    value = adCallLatency
                ),
                DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_adapter_load_latency),
                    value = adapterLoadLatency
                ),
                DetailItem.KeyValue(
                    key = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_total_load_latency),
                    value = totalLoadLatency
                )
            )
        )
    }

    private fun getTimeoutMessage(sorted: List<AdCallEvent>): String? {
        // Only the first mediation error is read; without one there is no message.
        val errorEvent = sorted.find {
            it.eventType == AdEventType.MEDIATION_ERROR
        } ?: return null

        // Malformed JSON and an empty or missing phase both end with null.
        val timeoutPhase = try {
            JSONObject(errorEvent.jsonText)
                .optString("timeoutPhase", "")
                .takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        } ?: return null

        // Phases other than the two known ones give no message.
        return when (timeoutPhase) {
            TIMEOUT_BEFORE_WATERFALL -> {
                getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_timeout_before_waterfall)
            }
            TIMEOUT_AFTER_WATERFALL -> {
                getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_timeout_after_waterfall)
            }
            else -> null
        }
    }

    private fun groupByAdapter(sorted: List<AdCallEvent>): List<AdapterGroup> {
        // Only adapter state changes and adapter errors take part in grouping; all other event
        // types are ignored here.
        val relevantEvents = sorted.filter {
            it.eventType == AdEventType.ADAPTER_STATE_CHANGED ||
                it.eventType == AdEventType.ADAPTER_ERROR_FIRED
        }

        // A new group starts at every REQUESTED state change.
        val splitGroups = mutableListOf<MutableList<AdCallEvent>>()
        for (event in relevantEvents) {
            val state = getAdapterState(event)
            // The first relevant event always opens a group even if it is not a request, so an
            // error before any request forms a group with no requestedEvent.
            if ((event.eventType == AdEventType.ADAPTER_STATE_CHANGED && state == STATE_REQUESTED) ||
                splitGroups.isEmpty()
            ) {
                splitGroups.add(mutableListOf(event))
            } else {
                splitGroups.last().add(event)
            }
        }

        // Because each REQUESTED state opens a new group, a group holds at most one request; the
        // class name comes from the first event in the group that carries one, and is empty
        // otherwise.
        return splitGroups.map { groupEvents ->
            AdapterGroup(
                adapterClass = groupEvents.firstNotNullOfOrNull { getAdapterClass(it) }.orEmpty(),
                requestedEvent = groupEvents.find {
                    it.eventType == AdEventType.ADAPTER_STATE_CHANGED && getAdapterState(it) == STATE_REQUESTED
                },
                loadedEvent = groupEvents.find {
                    it.eventType == AdEventType.ADAPTER_STATE_CHANGED && getAdapterState(it) == STATE_LOADED
                },
                errorEvent = groupEvents.find { it.eventType == AdEventType.ADAPTER_ERROR_FIRED }
            )
        }
    }
}
