/*
 * Turns a list of ad call events into the rows of a debugger overview screen: a state section, a
 * summary section, an ad log label, the waterfall request and list, and any error sections.
 * buildOverview sorts the events by timestamp and, when a cache load attempt exists, narrows them
 * to that call. It then hands the same list to each section builder, which looks for the first
 * event of a given type and parses its JSON text with org.json. Text and formatting come from the
 * injected getString, highlightJson and formatTime functions. JSON parse failures are caught and
 * turn into null, "N/A" or a default text.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs.builder

import ad.debugger.formatter.AdCallEventFormatter
import android.net.Uri
import app.events.AdCallEvent
import app.events.AdEventType
import com.naver.gfpsdk.R
import com.naver.gfpsdk.GfpResponseInfo
import com.naver.gfpsdk.internal.debugger.sortByTimestamp
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import org.json.JSONObject

/**
 * Builds the overview list items for a group of ad call events.
 */
internal class OverviewItemBuilder(
    val events: List<AdCallEvent>,
    val getString: (resId: Int) -> String,
    val highlightJson: (text: String) -> CharSequence,
    val formatTime: (epochMillis: Long) -> String,
    val navigate: ((adUnitId: String) -> Unit)? = null,
    val hideViewCachedAd: Boolean = false,
    /** Pre-computed summary; if null the builder computes it from [events]. */
    val summaryItem: AdCallEventFormatter.Summary? = null,
    /** Used to resolve the request ID before falling back to the waterfall response. */
    val adInfo: GfpResponseInfo? = null,
) {
    /**
     * Holds three strings read from the first ad of a valid response; each is null when missing or
     * empty, and the summary shows "N/A" for null.
     */
    private data class AdResponseFields(
        val connectionType: String?,
        val renderType: String?,
        val creativeType: String?,
    )

    companion object {
        /**
         * Shown whenever the response gives no usable imp ratio and ms, including when parsing
         * fails.
         */
        private const val DEFAULT_VIEWABILITY_TEXT = "50% / 1s (SDK default used)"
        /**
         * Only events of these four types can reach the error section, and only if their JSON has
         * a top-level "error" key.
         */
        private val ERROR_EVENT_TYPES = setOf(
            AdEventType.MEDIATION_ERROR,
            AdEventType.ADAPTER_ERROR_FIRED,
            AdEventType.REACHED_EMPTY,
            AdEventType.CACHE_PREFETCH_FAILED,
        )
    }

    /**
     * Returns an empty list for no events; otherwise the order is fixed: state, summary, label,
     * waterfall request, an optional waterfall list, then zero or more error items.
     */
    fun buildOverview(): List<ListItem> {
        if (events.isEmpty()) return emptyList()

        // When a cache load was attempted, only the events of that call are shown
        val sorted = filterByCacheUnit(events.sortByTimestamp())

        // A given summaryItem is used as is, without the cache-unit filter; only when it is null
        // is a summary built from the filtered list.
        val s = summaryItem ?: AdCallEventFormatter.summarize(sorted)
        // adInfo's request ID wins over the waterfall one; the result is null only when neither
        // yields a value.
        val effectiveRequestId = adInfo?.requestId ?: findWaterfallRequestId(sorted)
        return buildList {
            add(buildStateSection(s))
            add(buildSummarySection(s, effectiveRequestId, sorted))
            add(ListItem.Label(getString(R.string.gfp__ad__debugger_ad_log_tab_ad_log)))
            add(buildWaterfallRequestSection(sorted))
            // Left out when there is no WATERFALL_RECEIVED event or its rawJson is empty or
            // unparsable.
            buildWaterfallListSection(sorted)?.let { add(it) }
            addAll(buildErrorSection(sorted))
        }
    }

    /**
     * Reads the event text as a flat object. The code and message rows are always added, showing
     * "N/A" when the text is unparsable or the field is missing or empty; the Cause row appears
     * only for a non-empty "cause".
     */
    private fun buildCacheErrorRows(event: AdCallEvent): List<DetailItem> =
        buildList {
            val obj = try {
                JSONObject(event.jsonText)
            } catch (e: Exception) {
                null
            }
            add(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_error_code),
                    value = obj?.optString("error", "")?.takeIf { it.isNotEmpty() } ?: "N/A",
                    valueColorRes = R.color.gfp__ad__debugger_color_error,
                ),
            )
            add(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_error_message),
                    value = obj?.optString("message", "")?.takeIf { it.isNotEmpty() } ?: "N/A",
                    valueColorRes = R.color.gfp__ad__debugger_color_error,
                ),
            )
            obj?.optString("cause", "")
                ?.takeIf { it.isNotEmpty() }
                ?.let { add(DetailItem.KeyValue("Cause", it, valueColorRes = R.color.gfp__ad__debugger_color_error)) }
        }

    private fun buildEventSection(event: AdCallEvent): ListItem.Section {
        val items = buildList {
            // Cache prefetch failures use an { "error", "message", "cause" } shape,
            // unlike the nested "error" object read by buildErrorRows().
            if (event.eventType == AdEventType.CACHE_PREFETCH_FAILED) {
                addAll(buildCacheErrorRows(event))
            } else {
                addAll(buildErrorRows(event))
            }
            // Source repeats the event type name, which is also the section title.
            add(DetailItem.KeyValue(key = "Source", value = event.eventType.name))
            add(DetailItem.KeyValue(key = "Timestamp", value = TextFormatUtils.formatDate(event.epochMillis)))
        }
        return ListItem.Section(
            title = event.eventType.name,
            items = items,
        )
    }

    private fun buildErrorSection(sorted: List<AdCallEvent>): List<ListItem> {
        // Both tests must pass: a REACHED_EMPTY event with no "error" key is skipped, and a
        // CACHE_PREFETCH_FAILED event also needs an "error" key even though its rows read it as a
        // string.
        val errorEvents = sorted.filter { it.eventType in ERROR_EVENT_TYPES && hasErrorField(it) }
        if (errorEvents.isEmpty()) return emptyList()

        return buildList {
            add(ListItem.Label(getString(R.string.gfp__ad__debugger_overview_errors)))
            errorEvents.forEach { add(buildEventSection(it)) }
        }
    }

    /**
     * Reads the nested "error" object, with -1 meaning no code. For example, errorCode 3 with
     * errorSubCode "x" gives "3 (x)", and a missing subcode gives "3 ()". A stored code of -1
     * shows "N/A", the same as a missing one.
     */
    private fun buildErrorRows(event: AdCallEvent): List<DetailItem> =
        buildList {
            val errorJson =
                try {
                    JSONObject(event.jsonText).optJSONObject("error")
                } catch (_: Exception) {
                    null
                }
            val code = errorJson?.optInt("errorCode", -1) ?: -1
            val subCode = errorJson?.optString("errorSubCode", "") ?: ""
            val msg = errorJson?.optString("errorMessage", "")?.takeIf { it.isNotEmpty() } ?: "N/A"
            val formatted = if (code != -1) "$code ($subCode)" else "N/A"
            add(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_error_code),
                    value = formatted,
                    valueColorRes = R.color.gfp__ad__debugger_color_error,
                ),
            )
            add(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_error_message),
                    value = msg,
                    valueColorRes = R.color.gfp__ad__debugger_color_error,
                ),
            )
            // Only adapter errors get this row; it keeps the part of the top-level "adapterClass"
            // after the last dot, so "com.example.MyAdapter" becomes "MyAdapter", and it is
            // omitted when the field is missing or empty.
            if (event.eventType == AdEventType.ADAPTER_ERROR_FIRED) {
                val adapterClassName =
                    try {
                        JSONObject(event.jsonText)
                            .optString("adapterClass", "")
                            .takeIf { it.isNotEmpty() }
                            ?.substringAfterLast('.')
                    } catch (_: Exception) {
                        null
                    }
                if (adapterClassName != null) {
                    add(
                        DetailItem.KeyValue(
                            key = getString(R.string.gfp__ad__debugger_ad_log_tab_adapter_class_name),
                            value = adapterClassName,
                        ),
                    )
                }
            }
        }

    /**
     * The state row's label and color both come from AdCallEventFormatter.getTabStyle for the
     * summary's state.
     */
    private fun buildStateSection(s: AdCallEventFormatter.Summary): ListItem.Section {
        val (labelRes, colorRes) = AdCallEventFormatter.getTabStyle(s.state)
        val items =
            buildList<DetailItem> {
                add(
                    DetailItem.KeyValue(
                        key = getString(R.string.gfp__ad__debugger_overview_state),
                        value = getString(labelRes),
                        valueColorRes = colorRes,
                    ),
                )
                val adUnitId = s.unitId
                // The navigable row is added only when the state is CACHED, the unit ID is known,
                // hideViewCachedAd is false and navigate was supplied; a click passes the unit ID
                // to navigate.
                if (s.state == AdCallEventFormatter.DisplayState.CACHED && adUnitId != null && !hideViewCachedAd) {
                    navigate?.let { nav ->
                        val key = adUnitId
                        add(
                            DetailItem.Navigable(
                                label = getString(R.string.gfp__ad__debugger_overview_view_cached_ad),
                                onClickAction = { nav(key) },
                            ),
                        )
                    }
                }
            }
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_overview_state),
            items = items,
        )
    }

    /**
     * Follows event → "responseJson" string (JSON stored as text, so it is parsed a second time) →
     * "ads" array → first element; a missing step at any point returns all nulls.
     */
    private fun extractAdResponseFields(sorted: List<AdCallEvent>): AdResponseFields {
        val empty = AdResponseFields(null, null, null)
        val recv = sorted.firstOrNull { it.eventType == AdEventType.RECEIVED_VALID_RESPONSE }
            ?: return empty
        return try {
            val responseJson = JSONObject(recv.jsonText)
                .optString("responseJson").takeIf { it.isNotEmpty() }
                ?: return empty
            // Only the first ad in the array is read; later ads are ignored.
            val ad = JSONObject(responseJson).optJSONArray("ads")
                ?.optJSONObject(0)
                ?: return empty
            AdResponseFields(
                connectionType = ad.optString("connectionType").takeIf { it.isNotEmpty() },
                renderType = ad.optString("renderType").takeIf { it.isNotEmpty() },
                creativeType = ad.optString("creativeType").takeIf { it.isNotEmpty() },
            )
        } catch (e: Exception) {
            empty
        }
    }

    /**
     * Takes the requestId of the first WATERFALL_RECEIVED event; it is null when there is no such
     * event, the field is empty, or the text is unparsable.
     */
    private fun findWaterfallRequestId(sorted: List<AdCallEvent>): String? =
        sorted
            .firstOrNull { it.eventType == AdEventType.WATERFALL_RECEIVED }
            ?.let {
                try {
                    JSONObject(it.jsonText).optString("requestId", "").takeIf { s -> s.isNotEmpty() }
                } catch (_: Exception) { null }
            }

    /**
     * Reads config.imp.ratio and ms from the response. For example, ratio 50 and ms 1000 give "50%
     * / 1s", and ms 1500 gives "50% / 1.5s". A ratio of 50.7 is truncated to "50%". A missing or
     * negative ratio or ms gives the default text.
     */
    private fun findViewabilityThreshold(sorted: List<AdCallEvent>): String {
        val recv = sorted.firstOrNull { it.eventType == AdEventType.RECEIVED_VALID_RESPONSE }
            ?: return DEFAULT_VIEWABILITY_TEXT
        return try {
            val responseJson = JSONObject(recv.jsonText)
                .optString("responseJson").takeIf { it.isNotEmpty() }
                ?: return DEFAULT_VIEWABILITY_TEXT
            val imp = JSONObject(responseJson).optJSONObject("config")?.optJSONObject("imp")
                ?: return DEFAULT_VIEWABILITY_TEXT
            val ratio = imp.optDouble("ratio", -1.0)
            val ms = imp.optLong("ms", -1L)
            if (ratio < 0 || ms < 0) return DEFAULT_VIEWABILITY_TEXT
            val sec = ms / 1000.0
            val intSec = sec.toLong()
            // Whole seconds drop the ".0" that a Double would print.
            val secText = if (sec == intSec.toDouble()) "${intSec}s" else "${sec}s"
            "${ratio.toInt()}% / $secText"
        } catch (_: Exception) {
            DEFAULT_VIEWABILITY_TEXT
        }
    }

    /**
     * Keeps only events that share the callId of the first CACHE_LOAD_ATTEMPT, preserving sorted
     * order; with no such event the list is returned unchanged.
     */
    private fun filterByCacheUnit(sorted: List<AdCallEvent>): List<AdCallEvent> {
        val cacheUnit = sorted.firstOrNull { it.eventType == AdEventType.CACHE_LOAD_ATTEMPT }
            ?: return sorted
        return sorted.filter { it.callId == cacheUnit.callId }
    }

    fun toHostAndPath(url: String): String {
        return try {
            val uri = Uri.parse(url)
            val host = uri.host ?: return url
            val path = uri.path?.takeIf { it.isNotEmpty() } ?: ""
            "$host$path"
        } catch (_: Exception) {
            url
        }
    }

    /**
     * text1 is host plus path, or a "see request logs" label when there is no usable uri. text2 is
     * the request time, or null with no request event. more is the full uri with "&amp;" entities
     * turned back into "&", or null with no uri.
     */
    private fun buildWaterfallRequestSection(sorted: List<AdCallEvent>): ListItem.TextFoldable {
        val wReq = sorted.firstOrNull { it.eventType == AdEventType.WATERFALL_REQUEST }
        val uri =
            wReq?.let {
                try {
                    JSONObject(it.jsonText).optString("uri", "").takeIf { s -> s.isNotEmpty() }
                } catch (_: Exception) {
                    null
                }
            }
        val text = uri?.let { toHostAndPath(it) }
            ?: getString(R.string.gfp__ad__debugger_ad_log_tab_see_request_logs)
        val timestamp = wReq?.let { formatTime(it.epochMillis) }
        return ListItem.TextFoldable(
            text1 = text,
            text2 = timestamp,
            more = uri?.replace("&amp;", "&"),
        )
    }

    /**
     * Builds eight rows in a fixed order, with "N/A" for missing values. The viewability row never
     * shows "N/A", because findViewabilityThreshold falls back to the default text.
     */
    private fun buildSummarySection(
        s: AdCallEventFormatter.Summary,
        effectiveRequestId: String?,
        sorted: List<AdCallEvent>,
    ): ListItem.Section {
        val viewableThreshold = findViewabilityThreshold(sorted)
        val adResponseFields = extractAdResponseFields(sorted)
        return ListItem.Section(
            title = getString(R.string.gfp__ad__debugger_ad_log_tab_summary),
            items =
            mutableListOf(
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_ad_unit_id),
                    value = s.unitId ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_ad_provider_name),
                    value = s.adProviderName ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_request_id),
                    value = effectiveRequestId ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_overview_connection_type),
                    value = adResponseFields.connectionType ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_overview_render_type),
                    value = adResponseFields.renderType ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_overview_creative_type),
                    value = adResponseFields.creativeType ?: "N/A",
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_ad_log_tab_viewable_threshold),
                    value = viewableThreshold,
                ),
                DetailItem.KeyValue(
                    key = getString(R.string.gfp__ad__debugger_overview_timestamp),
                    value = s.createdAtFormatted,
                ),
            ),
        )
    }

    /**
     * Passes the rawJson string of the first WATERFALL_RECEIVED event to highlightJson; returns
     * null when the event is missing, unparsable, or has an empty rawJson.
     */
    private fun buildWaterfallListSection(sorted: List<AdCallEvent>): ListItem.TextFoldable? {
        val wReceived = sorted.firstOrNull { it.eventType == AdEventType.WATERFALL_RECEIVED }
            ?: return null
        val rawJson = try {
            JSONObject(wReceived.jsonText).optString("rawJson", "")
        } catch (_: Exception) {
            return null
        }
        if (rawJson.isEmpty()) return null
        return ListItem.TextFoldable(
            text1 = getString(R.string.gfp__ad__debugger_ad_log_tab_waterfall_list),
            text2 = null,
            more = highlightJson(rawJson),
        )
    }

    /**
     * True whenever the key exists, whatever its value; unparsable text counts as no error.
     */
    private fun hasErrorField(event: AdCallEvent): Boolean =
        try {
            org.json.JSONObject(event.jsonText).has("error")
        } catch (_: Exception) {
            false
        }
}
