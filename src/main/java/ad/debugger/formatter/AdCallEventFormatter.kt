/*
 * Turns a group of ad call events into values a debugger screen can show: a DisplayState, the ad
 * format or mediator type, the provider name, the unit id, and resource ids for colors and labels.
 * summarize is the entry point. It sorts the events by timestamp and passes the sorted list to
 * resolveState, getAdFormatOrMediator, getProviderName and getUnitId. Each of these picks events
 * by type and parses their jsonText with JSONObject, and a parse exception only moves on to the
 * next fallback. The resource lookups are plain mappings, and the object holds no mutable state.
 */
package ad.debugger.formatter

import app.events.AdCallEvent
import app.events.AdEventType
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.sortByTimestamp
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import org.json.JSONObject

/**
 * AdCallEvent 표시 형식을 결정하는 순수 로직 object.
 *
 * @see app.events.AdCallEvent
 */
object AdCallEventFormatter {

    /**
     * Matched against the "eventType" field inside ADAPTER_EVENT_FIRED payloads by
     * hasRenderedImpression, where either value counts as an impression and makes the group
     * VIEWED.
     */
    private const val EVENT_RENDERED_IMPRESSION = "OCCURRED_RENDERED_IMPRESSION"
    private const val EVENT_VIEWABLE_IMPRESSION = "OCCURRED_VIEWABLE_IMPRESSION"

    // ─────────────────────────────────────────────
    // 상태 분류
    // ─────────────────────────────────────────────

    enum class DisplayState {
        /** 하나 이상의 이벤트에서 노출(impression) 이벤트 확인 */
        VIEWED,
        /** 광고 수신 성공 (RENDERED 또는 LOADED 상태) */
        FILLED,
        /** 프리패치 성공, 캐시 보관 중 */
        CACHED,
        /** 광고 미수신 */
        EMPTY,
        /** 오류 발생 */
        ERROR,
    }

    /**
     * 그룹화된 이벤트 리스트를 분석해 [DisplayState]를 반환한다.
     * 판정 순서: VIEWED → ERROR → CACHED → FILLED → EMPTY → ERROR
     */
    fun resolveState(events: List<AdCallEvent>): DisplayState {
        // Order decides the result, so an impression wins over everything below; a group with both
        // a rendered impression and CACHE_PREFETCH_FAILED resolves to VIEWED.
        if (events.hasRenderedImpression()) return DisplayState.VIEWED
        // Failure is checked before success, so a group holding both CACHE_PREFETCH_FAILED and
        // CACHE_PREFETCH_SUCCESS resolves to ERROR, not CACHED.
        if (events.any { it.eventType == AdEventType.CACHE_PREFETCH_FAILED }) return DisplayState.ERROR
        if (events.any { it.eventType == AdEventType.CACHE_PREFETCH_SUCCESS }) return DisplayState.CACHED
        // A LOADED or RENDERED state change anywhere in the list beats REACHED_EMPTY and generic
        // error events checked later.
        if (events.hasLoadedState()) return DisplayState.FILLED
        if (events.any { it.eventType == AdEventType.REACHED_EMPTY }) return DisplayState.EMPTY
        // Generic errors count only when none of the checks above matched, so a group with
        // REACHED_EMPTY and an error event resolves to EMPTY.
        if (events.any { it.isErrorEvent }) return DisplayState.ERROR
        // Also reached for an empty list, since every any() check is false.
        return DisplayState.EMPTY
    }

    /**
     * 이벤트 리스트에서 최종 렌더된 adFormat 또는 mediator 타입 추출.
     * - LOADED / RENDERED 상태의 마지막 ADAPTER_STATE_CHANGED (없으면 첫 ADAPTER_STATE_CHANGED) → "adFormat"
     * - 위 없을 시 ON_LOAD → "mediatorTypes[0]"
     */
    fun getAdFormatOrMediator(events: List<AdCallEvent>): String? {
        // Prefers the last LOADED or RENDERED state change; if none exists, it falls back to the
        // first ADAPTER_STATE_CHANGED of any state.
        val stateEvent = events.findLastStateEvent() ?: events.firstOrNull {
            it.eventType == AdEventType.ADAPTER_STATE_CHANGED
        }
        stateEvent?.let {
            try {
                // A missing or empty adFormat, or unparsable JSON, does not return here but drops
                // through to the ON_LOAD fallback.
                val adFormat = JSONObject(it.jsonText).optString("adFormat", "")
                if (adFormat.isNotEmpty()) return adFormat
            } catch (e: Exception) {}
        }

        // Only the first ON_LOAD is read; a missing or empty mediatorTypes array, or a parse
        // failure, makes the whole result null.
        return events.firstOrNull { it.eventType == AdEventType.ON_LOAD }?.let {
            try {
                JSONObject(it.jsonText).optJSONArray("mediatorTypes")
                    ?.let { arr -> if (arr.length() > 0) arr.getString(0) else null }
            } catch (e: Exception) { null }
        }
    }

    /**
     * LOADED / RENDERED 상태의 마지막 ADAPTER_STATE_CHANGED (없으면 첫 ADAPTER_STATE_CHANGED)에서
     * adProviderName 또는 adapterName 반환.
     * 찾지 못하면 첫 ADAPTER_EVENT_FIRED에서 같은 방식으로 찾는다.
     */
    fun getProviderName(events: List<AdCallEvent>): String? {
        // Picks the state event the same way getAdFormatOrMediator does, so both fields of a
        // summary describe the same adapter event.
        val stateEvent = events.findLastStateEvent() ?: events.firstOrNull {
            it.eventType == AdEventType.ADAPTER_STATE_CHANGED
        }
        stateEvent?.let {
            try {
                val json = JSONObject(it.jsonText)
                // adProviderName takes precedence, and adapterName is read only when the first is
                // absent or empty.
                val name = json.optString("adProviderName", "")
                    .ifEmpty { json.optString("adapterName", "") }
                if (name.isNotEmpty()) return name
            } catch (e: Exception) {}
        }

        // Only the first ADAPTER_EVENT_FIRED is tried; the return inside this lambda returns from
        // getProviderName itself.
        return events.firstOrNull { it.eventType == AdEventType.ADAPTER_EVENT_FIRED }?.let {
            try {
                val json = JSONObject(it.jsonText)
                val name = json.optString("adProviderName", "")
                    .ifEmpty { json.optString("adapterName", "") }
                if (name.isNotEmpty()) return name
            } catch (e: Exception) {}
            // Reached when both names are empty or parsing failed, making getProviderName return
            // null.
            null
        }
    }

    /** ON_LOAD의 adParam.adUnitId 추출 */
    fun getUnitId(events: List<AdCallEvent>): String? {
        return events.firstOrNull { it.eventType == AdEventType.ON_LOAD }?.let {
            try {
                // optString without a default returns an empty string for a missing key, so a
                // present adParam lacking adUnitId gives "", while null comes only from a missing
                // adParam, a missing ON_LOAD or a parse failure.
                JSONObject(it.jsonText).optJSONObject("adParam")?.optString("adUnitId")
            } catch (e: Exception) { null }
        }
    }

    // ─────────────────────────────────────────────
    // 캐시 이벤트 판별
    // ─────────────────────────────────────────────

    private val CACHE_EVENT_TYPES = setOf(
        AdEventType.CACHE_LOAD_ATTEMPT,
        AdEventType.CACHE_HIT,
        AdEventType.CACHE_MISS,
        AdEventType.CACHE_PREFETCH_STARTED,
        AdEventType.CACHE_PREFETCH_TRIGGERED,
        AdEventType.CACHE_PREFETCH_SUCCESS,
        AdEventType.CACHE_PREFETCH_FAILED,
    )

    /**
     * Exposes the same set summarize uses for isCacheRelated.
     */
    fun getCacheEventTypes(): Set<AdEventType> = CACHE_EVENT_TYPES

    // ─────────────────────────────────────────────
    // 색상 / 레이블 자원 매핑
    // ─────────────────────────────────────────────

    fun getColorRes(type: AdEventType): Int = when (type) {
        // Covers the seven cache event types; every other type falls to black text.
        AdEventType.CACHE_LOAD_ATTEMPT ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_text_gray
        AdEventType.CACHE_HIT ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_pass
        AdEventType.CACHE_MISS ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_error
        AdEventType.CACHE_PREFETCH_STARTED ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_provider_status_not_initialized
        AdEventType.CACHE_PREFETCH_TRIGGERED ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_provider_status_not_initialized
        AdEventType.CACHE_PREFETCH_SUCCESS ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_cached
        AdEventType.CACHE_PREFETCH_FAILED ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_error
        else ->
            ResourceIds.ColorIds.gfp__ad__debugger_color_text_black
    }

    /**
     * Returns null for every non-cache type, so callers must handle a missing label.
     */
    fun getLabelRes(type: AdEventType): Int? = when (type) {
        AdEventType.CACHE_LOAD_ATTEMPT ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_load_attempt
        AdEventType.CACHE_HIT ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_hit
        AdEventType.CACHE_MISS ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_miss
        AdEventType.CACHE_PREFETCH_STARTED ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_prefetch_started
        AdEventType.CACHE_PREFETCH_TRIGGERED ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_prefetch_triggered
        AdEventType.CACHE_PREFETCH_SUCCESS ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_prefetch_success
        AdEventType.CACHE_PREFETCH_FAILED ->
            ResourceIds.StringIds.gfp__ad__debugger_cache_prefetch_failed
        else -> null
    }

    /** 탭 라벨 문자열과 색상 자원 반환 */
    fun getTabStyle(state: DisplayState): Pair<Int, Int> = when (state) {
        // The first value is a string id and the second a color id; the when has no else branch,
        // so a new DisplayState must be added here.
        DisplayState.FILLED ->
            ResourceIds.StringIds.gfp__ad__debugger_tab_ad_logs_filled to
                ResourceIds.ColorIds.gfp__ad__debugger_color_pass
        DisplayState.ERROR ->
            ResourceIds.StringIds.gfp__ad__debugger_tab_ad_logs_error to
                ResourceIds.ColorIds.gfp__ad__debugger_color_error
        DisplayState.CACHED ->
            ResourceIds.StringIds.gfp__ad__debugger_tab_ad_logs_cached to
                ResourceIds.ColorIds.gfp__ad__debugger_color_cached
        DisplayState.EMPTY ->
            ResourceIds.StringIds.gfp__ad__debugger_tab_ad_logs_empty to
                ResourceIds.ColorIds.gfp__ad__debugger_color_provider_status_not_initialized
        DisplayState.VIEWED ->
            ResourceIds.StringIds.gfp__ad__debugger_tab_ad_logs_viewed to
                ResourceIds.ColorIds.gfp__ad__debugger_color_viewed
    }

    // ─────────────────────────────────────────────
    // 헬퍼
    // ─────────────────────────────────────────────

    private fun List<AdCallEvent>.hasRenderedImpression(): Boolean {
        // Non-ADAPTER_EVENT_FIRED events return false before any JSON parsing, and a parse failure
        // counts as no impression.
        return any { event ->
            if (event.eventType != AdEventType.ADAPTER_EVENT_FIRED) return@any false
            try {
                val et = JSONObject(event.jsonText).optString("eventType")
                et == EVENT_RENDERED_IMPRESSION || et == EVENT_VIEWABLE_IMPRESSION
            } catch (e: Exception) { false }
        }
    }

    /**
     * Uses the same state test as findLastStateEvent, but a match at any position counts.
     */
    private fun List<AdCallEvent>.hasLoadedState(): Boolean {
        return any { event ->
            if (event.eventType != AdEventType.ADAPTER_STATE_CHANGED) return@any false
            try {
                val state = JSONObject(event.jsonText).optString("state")
                state == "LOADED" || state == "RENDERED"
            } catch (e: Exception) { false }
        }
    }

    private fun List<AdCallEvent>.findLastStateEvent(): AdCallEvent? {
        // asReversed gives a reversed view of the list, so the first match in it is the last match
        // in the original order.
        return asReversed().firstOrNull { event ->
            if (event.eventType != AdEventType.ADAPTER_STATE_CHANGED) return@firstOrNull false
            try {
                val state = JSONObject(event.jsonText).optString("state", "")
                state == "LOADED" || state == "RENDERED"
            } catch (e: Exception) { false }
        }
    }

    /**
     * Applies the same date formatting that summarize uses for createdAtFormatted.
     */
    fun formatTime(timeMillis: Long): String = TextFormatUtils.formatDate(timeMillis)

    /**
     * 그룹화된 이벤트 리스트의 요약 (Android 자원 ID 없이 순수 값만 담는다).
     * - isCacheRelated: 캐시 관련 이벤트 포함 여부
     * - isPrefetch: 프리패치 이벤트 포함 여부
     */
    data class Summary(
        val adCallId: String,
        val unitId: String?,
        val renderedMediationType: String?,
        val adProviderName: String?,
        val createdAtFormatted: String,
        val state: DisplayState,
        val isCacheRelated: Boolean,
        val isPrefetch: Boolean,
    )

    fun summarize(events: List<AdCallEvent>): Summary {
        // An empty list gets a placeholder summary, because sorted.last() below would throw on an
        // empty list.
        if (events.isEmpty()) {
            return Summary(
                adCallId = "",
                unitId = null,
                renderedMediationType = null,
                adProviderName = null,
                createdAtFormatted = "",
                state = DisplayState.EMPTY,
                isCacheRelated = false,
                isPrefetch = false,
            )
        }
        // Sorting makes "first" and "last" in the lookups mean earliest and latest; for example,
        // adCallId and the date both come from the latest event.
        val sorted = events.sortByTimestamp()

        // unitIdValue of the latest event is preferred, and ON_LOAD is parsed only when it is
        // null. isPrefetch uses a narrower set than isCacheRelated, so a group whose only cache
        // event is CACHE_PREFETCH_TRIGGERED is cache-related but not prefetch.
        return Summary(
            adCallId = sorted.last().callId,
            unitId = sorted.last().unitIdValue ?: getUnitId(sorted),
            renderedMediationType = getAdFormatOrMediator(sorted),
            adProviderName = getProviderName(sorted),
            createdAtFormatted = TextFormatUtils.formatDate(sorted.last().epochMillis),
            state = resolveState(sorted),
            isCacheRelated = sorted.any { it.eventType in CACHE_EVENT_TYPES },
            isPrefetch = sorted.any { it.eventType in PREFETCH_EVENT_TYPES },
        )
    }

    /**
     * 프리패치 식별: CACHE_PREFETCH_STARTED / SUCCESS / FAILED 이벤트 타입 기준 판별.
     */
    val PREFETCH_EVENT_TYPES = setOf(
        AdEventType.CACHE_PREFETCH_STARTED,
        AdEventType.CACHE_PREFETCH_SUCCESS,
        AdEventType.CACHE_PREFETCH_FAILED,
    )
}
