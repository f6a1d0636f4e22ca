/*
 * Turns a list of ad call events into the rows of the ad log debugger screen: an event timeline, a
 * checklist, cache event rows and tracking log rows. buildItems sorts the events by timestamp. It
 * then keeps only the events that share the callId of the first cache load attempt, and feeds that
 * narrowed list to the timeline, the checklist and the logs. The cache rows are built from the
 * sorted but unnarrowed list. Event payloads are parsed as JSON, and a payload that fails to parse
 * is treated as not matching. String lookup, JSON highlighting and time formatting come in as
 * constructor functions, so the builder itself holds no Android context.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs.builder

import android.net.Uri
import ad.debugger.formatter.AdCallEventFormatter
import app.events.AdCallEvent
import app.events.AdEventType
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.sortByTimestamp
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.ui.widget.EventTimelineView.TimelineEvent
import org.json.JSONObject

/**
 * 광고 로그 이벤트 데이터를 [ListItem] 목록으로 변환하는 빌더입니다.
 */
internal class AdLogItemBuilder(
    private val events: List<AdCallEvent>,
    private val getString: (resId: Int) -> String,
    private val highlightJson: (String) -> CharSequence,
    private val formatTime: (Long) -> String,
) {
    /**
     * One matched timeline entry before it becomes a TimelineEvent. sequence breaks ties between
     * equal timestamps. adapterEventType is kept so the bounce entry can get the error color.
     */
    internal data class FiredTimelineEvent(
        val displayName: String,
        val timeMillis: Long,
        val sequence: Int,
        val adapterEventType: String,
    )

    /**
     * Answers yes/no presence questions for the checklist. Each call scans the whole list and
     * parses every candidate payload again, so the cost grows with the number of events times the
     * number of checks.
     */
    class EventChecker(val events: List<AdCallEvent>) {
        fun hasAdapterEvent(eventType: String) = events.any {
            // A payload that is not valid JSON makes runCatching fail, and getOrDefault turns that
            // into false, so a bad event never counts as present.
            it.eventType == AdEventType.ADAPTER_EVENT_FIRED && it.jsonText.runCatching {
                JSONObject(this).optString("eventType") == eventType
            }.getOrDefault(false)
        }

        /**
         * Matches the eventTrackingType field of EVENT_TRACKING_FIRED payloads. Most checklist
         * rows are decided this way.
         */
        fun hasEventTracking(typeName: String) = events.any {
            it.eventType == AdEventType.EVENT_TRACKING_FIRED &&
                it.jsonText.runCatching {
                    JSONObject(this).optString("eventTrackingType") == typeName
                }.getOrDefault(false)
        }
    }

    companion object {
        /**
         * Decides only whether the cache checklist category appears. The cache rows section uses
         * AdCallEventFormatter.getCacheEventTypes instead.
         */
        private val CACHE_EVENT_TYPES = setOf(
            AdEventType.CACHE_LOAD_ATTEMPT,
            AdEventType.CACHE_HIT,
            AdEventType.CACHE_MISS,
            AdEventType.CACHE_PREFETCH_TRIGGERED,
            AdEventType.CACHE_PREFETCH_SUCCESS,
            AdEventType.CACHE_PREFETCH_FAILED,
        )

        /**
         * Only these two tags are compared against the "state" field of ADAPTER_STATE_CHANGED
         * events. Every other tag never matches a state change.
         */
        private val LOADED_OR_RENDERED_TYPES = setOf("LOADED", "RENDERED")

        /**
         * Fallback lookup from a timeline tag to its eventTrackingType name, used only when no
         * adapter event matched. For example, OCCURRED_BOUNCE is searched as BOUNCE. ON_LOAD,
         * LOADED and RENDERED have no entry, so they get no fallback.
         */
        private val IMPRESSION_TYPE_MAP = mapOf(
            "ATTACHED" to "ATTACHED",
            "OCCURRED_RENDERED_IMPRESSION" to "RENDERED_IMPRESSION",
            "OCCURRED_VIEWABLE_IMPRESSION" to "VIEWABLE_IMPRESSION",
            "CLICKED" to "CLICKED",
            "MUTED" to "MUTED",
            "OCCURRED_BOUNCE" to "BOUNCE",
            "COMPLETED" to "COMPLETED",
            "CLOSED" to "CLOSED",
        )

        private const val LOADED_TAG = "LOADED"
        private const val RENDERED_TAG = "RENDERED"
        private const val ON_LOAD_TAG = "ON_LOAD"
        /**
         * Each pair is (timeline label, tag to match). The list order is the order in which tags
         * are tried; the final timeline order comes from sorting by time.
         */
        private val CHECKLIST_ENTRIES = listOf(
            "Request" to ON_LOAD_TAG,
            "Loaded" to LOADED_TAG,
            "Rendered" to RENDERED_TAG,
            "Impression" to "OCCURRED_RENDERED_IMPRESSION",
            "Attached Impression" to "ATTACHED",
            "Viewable Impression" to "OCCURRED_VIEWABLE_IMPRESSION",
            "Click" to "CLICKED",
            "Muted" to "MUTED",
            "Bounce" to "OCCURRED_BOUNCE",
            "Completed" to "COMPLETED",
            "Closed" to "CLOSED",
        )

        /**
         * 타임라인에서 사용하는 엔트리 목록 (displayName, adapterEventType)
         */
        val checklistEntries: List<Pair<String, String>> get() = CHECKLIST_ENTRIES
    }

    /**
     * 이벤트 목록을 [ListItem] 리스트로 변환합니다.
     * 빈 섹션(이벤트 없음)은 건너뜁니다.
     */
    fun buildItems(): List<ListItem> {
        // With no events the screen gets nothing at all, not even the checklist that is otherwise
        // always added.
        if (events.isEmpty()) return emptyList()

        val sorted = events.sortByTimestamp()
        val filtered = filterByFirstCacheKey(sorted)
        val result = mutableListOf<ListItem>()

        val timelineItems = buildTimelineItems(filtered)
        if (timelineItems.isNotEmpty()) {
            result.add(
                ListItem.Label(
                    getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_timeline),
                ),
            )
            result.add(ListItem.EventTimeline(timelineItems))
        }

        // Added without an emptiness check, so the checklist shows even when every item is
        // unchecked.
        val checklist = buildChecklistSection(filtered)
        result.add(checklist)

        val cacheItems = buildCacheEventItems(sorted)
        if (cacheItems.isNotEmpty()) {
            result.add(
                ListItem.Label(
                    getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_cache_events),
                ),
            )
            result.addAll(cacheItems)
        }

        val logItems = buildEventLogItems(filtered)
        if (logItems.isNotEmpty()) {
            result.add(
                ListItem.Label(
                    getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_logs),
                ),
            )
            result.addAll(logItems)
        }

        return result
    }

    /**
     * For each checklist entry, adapter-side matches win. Tracking events are consulted only when
     * no adapter event matched that tag. A tag that fired several times yields several entries.
     */
    private fun buildTimelineItems(
        sortedEvents: List<AdCallEvent>,
    ): List<TimelineEvent> {
        val fired = mutableListOf<FiredTimelineEvent>()

        for ((label, adapterEventType) in checklistEntries) {
            val adapterMatches = filterByAdapterType(sortedEvents, adapterEventType)
            if (adapterMatches.isNotEmpty()) {
                for (event in adapterMatches) {
                    fired.add(FiredTimelineEvent(label, event.epochMillis, event.sequenceNumber, adapterEventType))
                }
            } else {
                val etMatches = filterByEventTrackingType(sortedEvents, adapterEventType)
                for (event in etMatches) {
                    fired.add(FiredTimelineEvent(label, event.epochMillis, event.sequenceNumber, adapterEventType))
                }
            }
        }

        // Orders by time, then by sequence. For example, two events at 1000 ms with sequence 7 and
        // 5 come out as 5 then 7.
        val sorted = fired.sortedWith(compareBy({ it.timeMillis }, { it.sequence }))

        if (sorted.isEmpty()) return emptyList()
        val lastIndex = sorted.lastIndex
        // Colors are chosen by position. A bounce is always red, even when it is last. Otherwise
        // the last entry gets pass and all earlier entries get cached. With three entries and a
        // bounce at index 1, the result is cached, error, pass.
        return sorted.mapIndexed { index, firedEvent ->
            TimelineEvent(
                name = firedEvent.displayName,
                timeText = formatTime(firedEvent.timeMillis),
                colorRes = if (firedEvent.adapterEventType == "OCCURRED_BOUNCE") {
                    ResourceIds.ColorIds.gfp__ad__debugger_color_error
                } else {
                    if (index == lastIndex) {
                        ResourceIds.ColorIds.gfp__ad__debugger_color_pass
                    } else {
                        ResourceIds.ColorIds.gfp__ad__debugger_color_cached
                    }
                },
                isLast = index == lastIndex,
            )
        }
    }

    /**
     * ADAPTER_STATE_CHANGED matches only the LOADED and RENDERED tags, through its "state" field.
     * ADAPTER_EVENT_FIRED matches any tag through its "eventType" field. ON_LOAD events match only
     * the ON_LOAD tag, whatever their payload.
     */
    private fun filterByAdapterType(sortedEvents: List<AdCallEvent>, adapterEventType: String): List<AdCallEvent> = sortedEvents.filter { event ->
        when (event.eventType) {
            AdEventType.ADAPTER_STATE_CHANGED -> adapterEventType in LOADED_OR_RENDERED_TYPES &&
                event.jsonText.runCatching { JSONObject(this).optString("state", "") == adapterEventType }
                    .getOrDefault(false)

            AdEventType.ADAPTER_EVENT_FIRED -> event.jsonText.runCatching { JSONObject(this).optString("eventType", "") == adapterEventType }
                .getOrDefault(false)

            AdEventType.ON_LOAD -> adapterEventType == ON_LOAD_TAG

            else -> false
        }
    }

    /**
     * 메인 이벤트의 adapterEventType으로 필터합니다. (fallback 용도)
     */
    private fun filterByEventTrackingType(sortedEvents: List<AdCallEvent>, adapterEventType: String): List<AdCallEvent> {
        // A tag without a map entry returns no fallback events, so it stays off the timeline
        // unless an adapter event matched it.
        val targetEts = IMPRESSION_TYPE_MAP[adapterEventType] ?: return emptyList()
        return sortedEvents.filter { event ->
            event.eventType == AdEventType.EVENT_TRACKING_FIRED && event.jsonText.runCatching {
                JSONObject(this).optString("eventTrackingType", "") == targetEts
            }.getOrDefault(false)
        }
    }

    // ─────────────────────────────────────────────────────────────
    // callId 필터
    // ─────────────────────────────────────────────────────────────

    /**
     * 첫 번째 [AdEventType.CACHE_LOAD_ATTEMPT] 이벤트의 [AdCallEvent.callId]와
     * 일치하는 이벤트만 남깁니다.
     *
     * 해당 타입이 없으면 입력 목록을 그대로 반환합니다.
     */
    private fun filterByFirstCacheKey(events: List<AdCallEvent>): List<AdCallEvent> {
        // If there is no cache load attempt, or its callId is null, the list is returned
        // unchanged. Otherwise every event whose callId differs, including null, is dropped.
        val firstKey = events.firstOrNull { it.eventType == AdEventType.CACHE_LOAD_ATTEMPT }?.callId
            ?: return events
        return events.filter { it.callId == firstKey }
    }

    /**
     * URL에서 scheme·query·fragment를 제거하고 `host + path`만 반환합니다.
     * 파싱 실패 시 URL 전체를 반환합니다.
     */
    private fun extractHostAndPath(raw: String): String = runCatching {
        // Uri.parse does not validate, so a string without a scheme usually gives a null host, and
        // the raw text is returned as is.
        val uri = Uri.parse(raw)
        val host = uri.host ?: return raw
        val path = uri.path?.takeIf { it.isNotEmpty() } ?: ""
        "$host$path"
    }.getOrDefault(raw)

    /**
     * Cache rows are sorted by epochMillis. An event type for which the formatter returns no label
     * resource is skipped rather than shown untitled.
     */
    private fun buildCacheEventItems(events: List<AdCallEvent>): List<ListItem.TextFoldable> = events
        .filter { it.eventType in AdCallEventFormatter.getCacheEventTypes() }
        .sortedBy { it.epochMillis }
        .mapNotNull { event ->
            val labelResId = AdCallEventFormatter.getLabelRes(event.eventType) ?: return@mapNotNull null
            val baseTitle = getString(labelResId)
            // A missing or empty "error" field, or a payload that fails to parse, gives null, and
            // the title is then just the label.
            val errorMsg = runCatching {
                JSONObject(event.jsonText).optString("error", "").takeIf { it.isNotEmpty() }
            }.getOrNull()
            // With an error, the title becomes "[label] message", so failures are readable without
            // expanding the row.
            val title = if (errorMsg != null) "[$baseTitle] $errorMsg" else baseTitle
            ListItem.TextFoldable(
                text1 = title,
                text2 = formatTime(event.epochMillis),
                more = event.jsonText.trim().takeIf { it.isNotEmpty() && it != "{}" }
                    ?.let { highlightJson(event.jsonText) },
                showCopyButton = false,
            )
        }

    /**
     * Categories appear in a fixed order. Only the cache category can be null, and listOfNotNull
     * drops it when no cache events survived the callId filter.
     */
    private fun buildChecklistSection(events: List<AdCallEvent>): ListItem.EventChecklist {
        val checker = EventChecker(events)
        val categories = listOfNotNull(
            buildLifecycleCategory(checker),
            buildViewabilityCategory(checker),
            buildUserActionCategory(checker),
            buildRewardedCategory(checker),
            buildCacheCategory(events),
            buildErrorCategory(checker),
        )
        return ListItem.EventChecklist(categories)
    }

    private fun buildLifecycleCategory(checker: EventChecker): DebuggerListViewAdapter.ChecklistCategory {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_ad_lifecycle)
        // Every lifecycle row is decided by tracking events. "Loaded" checks for ACK_IMPRESSION
        // tracking rather than the adapter LOADED state the timeline uses.
        val events = listOf(
            DebuggerListViewAdapter.ChecklistEvent("sc/1", "Loaded", checker.hasEventTracking("ACK_IMPRESSION")),
            DebuggerListViewAdapter.ChecklistEvent("sc/10", "View Attached", checker.hasEventTracking("ATTACHED")),
            DebuggerListViewAdapter.ChecklistEvent("sc/11", "Rendered", checker.hasEventTracking("RENDERED_IMPRESSION")),
            DebuggerListViewAdapter.ChecklistEvent("sc/12", "Viewable Impression", checker.hasEventTracking("VIEWABLE_IMPRESSION")),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, events)
    }

    private fun buildCacheCategory(events: List<AdCallEvent>): DebuggerListViewAdapter.ChecklistCategory? {
        // Checked against the same callId-filtered list as the other categories, so cache events
        // of other calls do not make this category appear.
        if (!events.any { it.eventType in CACHE_EVENT_TYPES }) return null
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_cache_events)
        val items = listOf(
            DebuggerListViewAdapter.ChecklistEvent(
                "cache_attempt",
                "Cache Load Attempt",
                events.any { it.eventType == AdEventType.CACHE_LOAD_ATTEMPT },
            ),
            DebuggerListViewAdapter.ChecklistEvent(
                "cache_hit",
                "Cache Hit",
                events.any { it.eventType == AdEventType.CACHE_HIT },
            ),
            DebuggerListViewAdapter.ChecklistEvent(
                "cache_miss",
                "Cache Miss",
                events.any { it.eventType == AdEventType.CACHE_MISS },
            ),
            DebuggerListViewAdapter.ChecklistEvent(
                "prefetch",
                "Prefetch Triggered",
                events.any { it.eventType == AdEventType.CACHE_PREFETCH_TRIGGERED },
            ),
            DebuggerListViewAdapter.ChecklistEvent(
                "prefetch_ok",
                "Prefetch Success",
                events.any { it.eventType == AdEventType.CACHE_PREFETCH_SUCCESS },
            ),
            DebuggerListViewAdapter.ChecklistEvent(
                "prefetch_fail",
                "Prefetch Failed",
                events.any { it.eventType == AdEventType.CACHE_PREFETCH_FAILED },
            ),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, items)
    }

    private fun buildErrorCategory(checker: EventChecker): DebuggerListViewAdapter.ChecklistCategory {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_errors)
        val items = listOf(
            DebuggerListViewAdapter.ChecklistEvent("sc/91", "Load Error", checker.hasEventTracking("LOAD_ERROR")),
            DebuggerListViewAdapter.ChecklistEvent("sc/92", "Start Error", checker.hasEventTracking("START_ERROR")),
            DebuggerListViewAdapter.ChecklistEvent("client", "Lazy Render Failed", checker.hasEventTracking("LAZY_RENDER_MEDIA_FAILED")),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, items)
    }

    private fun buildRewardedCategory(checker: EventChecker): DebuggerListViewAdapter.ChecklistCategory {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_rewarded_interstitial)
        val items = listOf(
            DebuggerListViewAdapter.ChecklistEvent("sc/4", "Reward Complete", checker.hasEventTracking("COMPLETED")),
            DebuggerListViewAdapter.ChecklistEvent("close", "Closed", checker.hasEventTracking("CLOSED")),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, items)
    }

    private fun buildUserActionCategory(checker: EventChecker): DebuggerListViewAdapter.ChecklistCategory {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_user_actions)
        // Mixes sources: Clicked and Ad Opt-Out come from adapter events, while the remaining rows
        // come from tracking events. A mute can therefore show one of its two rows without the
        // other.
        val items = listOf(
            DebuggerListViewAdapter.ChecklistEvent("sc/3", "Clicked", checker.hasAdapterEvent("CLICKED")),
            DebuggerListViewAdapter.ChecklistEvent("sc/5", "Ad Opt-Out", checker.hasAdapterEvent("MUTED")),
            DebuggerListViewAdapter.ChecklistEvent("admute", "Ad Opt-Out Tracking", checker.hasEventTracking("MUTED")),
            DebuggerListViewAdapter.ChecklistEvent("priv", "Privacy Info", checker.hasEventTracking("PRIV")),
            DebuggerListViewAdapter.ChecklistEvent("bounce", "Bounce Back", checker.hasEventTracking("BOUNCE")),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, items)
    }

    private fun buildViewabilityCategory(checker: EventChecker): DebuggerListViewAdapter.ChecklistCategory {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_ad_log_tab_event_checklist_category_viewability)
        val items = listOf(
            DebuggerListViewAdapter.ChecklistEvent("vimp1px", "1px Impression", checker.hasEventTracking("V_IMP_1PX")),
            DebuggerListViewAdapter.ChecklistEvent("vimp100", "100% Impression", checker.hasEventTracking("V_IMP_100")),
            DebuggerListViewAdapter.ChecklistEvent("vimp100p", "100%+1s Impression", checker.hasEventTracking("V_IMP_100P")),
        )
        return DebuggerListViewAdapter.ChecklistCategory(title, items)
    }

    /**
     * Only EVENT_TRACKING_FIRED events whose payload parses and has a non-empty "url" become rows.
     * The rest are dropped silently. Order follows the timestamp-sorted input.
     */
    private fun buildEventLogItems(events: List<AdCallEvent>): List<ListItem.TextFoldable> = events
        .filter { it.eventType == AdEventType.EVENT_TRACKING_FIRED }
        .mapNotNull { event ->
            val json = event.jsonText.runCatching { JSONObject(this) }.getOrNull() ?: return@mapNotNull null
            val url = json.optString("url", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            // Only the title is shortened. The expandable body keeps the full payload, including
            // the complete URL.
            val shortUrl = extractHostAndPath(url)
            val eventTrackingType = json.optString("eventTrackingType", "").takeIf { it.isNotEmpty() }
            val title = if (eventTrackingType != null) "[$eventTrackingType] $shortUrl" else shortUrl
            ListItem.TextFoldable(
                text1 = title,
                text2 = formatTime(event.epochMillis),
                more = highlightJson(event.jsonText),
            )
        }
}
