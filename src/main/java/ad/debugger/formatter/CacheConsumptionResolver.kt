/*
 * Pairs ad calls that were served from cache with the earlier prefetch calls that filled that
 * cache, working from a flat list of events. resolve groups the events by call id and builds a
 * TriggerInfo for each call that has a cache hit and a PrefetchInfo for each call that has a
 * successful prefetch. It then walks the triggers in hit-time order and asks findMatchingPrefetch
 * for a partner for each one. Each matched prefetch is removed from both candidate collections, so
 * it is consumed at most once, and the pairs are returned in both directions in a
 * ConsumptionResult.
 */
package ad.debugger.formatter

import app.events.AdCallEvent
import app.events.AdEventType
import org.json.JSONObject
import kotlin.math.abs

internal object CacheConsumptionResolver {

    /**
     * Inclusive window, in either direction, between a hit's reported cache time and a prefetch's
     * success time; a cache time of 10_000 matches prefetches from 5_000 through 15_000.
     */
    const val matchToleranceMillis = 5_000L

    internal data class PrefetchInfo(
        private val adCallId: String,
        private val unitId: String?,
        private val successTimeMillis: Long,
    ) {
        fun getCallId(): String = adCallId

        fun getUnitIdOrNull(): String? = unitId

        fun getSuccessTime(): Long = successTimeMillis
    }

    internal data class TriggerInfo(
        private val adCallId: String,
        private val unitId: String?,
        private val hitTimeMillis: Long,
        private val cachedTimeMillis: Long?,
    ) {
        fun getCallId(): String = adCallId

        fun getUnitIdOrNull(): String? = unitId

        fun getHitTime(): Long = hitTimeMillis

        fun getCachedTimeOrNull(): Long? = cachedTimeMillis
    }

    /**
     * Maps each consumed prefetch call id to the hit call id that used it, and the reverse;
     * resolve writes both maps together, so they hold the same pairs.
     */
    data class ConsumptionResult(
        private val consumedPrefetchMap: Map<String, String>,
        private val triggerToPrefetchMap: Map<String, String>,
    ) {
        companion object {
            val EMPTY = ConsumptionResult(emptyMap(), emptyMap())
        }

        fun getConsumedPrefetchEntries(): Map<String, String> = consumedPrefetchMap

        fun getTriggerPrefetchEntries(): Map<String, String> = triggerToPrefetchMap
    }

    /**
     * Takes the first non-null unit id carried on any event of the call. Failing that, it reads
     * adParam.adUnitId from the first ON_LOAD event's JSON, treating an empty id, a missing object
     * or unparseable JSON as null.
     */
    internal fun resolveAdUnitId(events: List<AdCallEvent>): String? {
        events.firstOrNull { it.unitIdValue != null }?.let { return it.unitIdValue }
        val onLoadEvent = events.firstOrNull { it.eventType == AdEventType.ON_LOAD } ?: return null
        return try {
            onLoadEvent.jsonText.let { json ->
                JSONObject(json).optJSONObject("adParam")?.optString("adUnitId")
                    ?.takeIf { id -> id.isNotEmpty() }
            }
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("NestedBlockDepth")
    fun resolve(allEvents: List<AdCallEvent>): ConsumptionResult {
        val eventsByCallId = allEvents.groupBy { it.callId }

        val triggerList =
            eventsByCallId.mapNotNull { (callId, events) ->
                val hitEvent = events.firstOrNull { it.eventType == AdEventType.CACHE_HIT } ?: return@mapNotNull null
                val unitId = resolveAdUnitId(events)
                val cachedTimeMillis = parseCachedTimeMillis(hitEvent)
                TriggerInfo(callId, unitId, hitEvent.epochMillis, cachedTimeMillis)
            }

        if (triggerList.isEmpty()) return ConsumptionResult.EMPTY

        val prefetches: MutableList<PrefetchInfo> =
            eventsByCallId
                .mapNotNull { (callId, events) ->
                    val prefetchEvent =
                        events.firstOrNull { it.eventType == AdEventType.CACHE_PREFETCH_SUCCESS } ?: return@mapNotNull null
                    val unitId = resolveAdUnitId(events)
                    PrefetchInfo(callId, unitId, prefetchEvent.epochMillis)
                }.toMutableList()

        if (prefetches.isEmpty()) return ConsumptionResult.EMPTY

        // Earlier hits choose first, so when two hits compete for the same prefetch, the earlier
        // hit gets it.
        val sortedTriggers = triggerList.sortedWith(TriggerHitComparator)

        // Prefetches without a unit id can still match by cache time but never through the unit
        // fallback; each unit's list is kept newest first.
        val prefetchesByUnitId: MutableMap<String, MutableList<PrefetchInfo>> =
            prefetches
                .filter { it.getUnitIdOrNull() != null }
                .groupBy { it.getUnitIdOrNull()!! }
                .mapValuesTo(hashMapOf()) { (_, list) -> list.sortedWith(PrefetchTimeComparator).toMutableList() }

        val consumedPrefetchMap = mutableMapOf<String, String>()
        val triggerToPrefetchMap = mutableMapOf<String, String>()

        for (trigger in sortedTriggers) {
            val match = findMatchingPrefetch(trigger, prefetches, prefetchesByUnitId) ?: continue
            // Removing the match from both collections stops a later trigger from matching the
            // same prefetch.
            prefetches.remove(match)
            prefetchesByUnitId[match.getUnitIdOrNull()]?.remove(match)
            consumedPrefetchMap[match.getCallId()] = trigger.getCallId()
            triggerToPrefetchMap[trigger.getCallId()] = match.getCallId()
        }

        return ConsumptionResult(consumedPrefetchMap, triggerToPrefetchMap)
    }

    private fun parseCachedTimeMillis(event: AdCallEvent): Long? =
        try {
            // A missing or non-positive value becomes null, which makes findMatchingPrefetch skip
            // the time match.
            val cachedTime = JSONObject(event.jsonText).optLong("cachedTimeMillis", -1L)
            cachedTime.takeIf { it > 0L }
        } catch (e: Exception) {
            null
        }

    private fun findMatchingPrefetch(
        trigger: TriggerInfo,
        prefetches: List<PrefetchInfo>,
        prefetchesByUnitId: Map<String, MutableList<PrefetchInfo>>,
    ): PrefetchInfo? {
        val cachedTime = trigger.getCachedTimeOrNull()
        // With a cache time, the closest remaining prefetch of any unit within tolerance wins: for
        // a cache time of 10_000 and prefetches at 6_000 and 12_000, the gaps are 4_000 and 2_000,
        // so 12_000 is chosen.
        if (cachedTime != null) {
            val timeCandidates =
                prefetches.filter {
                    abs(cachedTime - it.getSuccessTime()) <= matchToleranceMillis
                }
            timeCandidates.minByOrNull { abs(cachedTime - it.getSuccessTime()) }?.let { return it }
        }

        // No prefetch close enough in time: fall back to the latest earlier prefetch of the same unit
        val unitId = trigger.getUnitIdOrNull() ?: return null
        // The unit list is sorted newest first, so firstOrNull stops at the most recent qualifying
        // entry; with successes [9_000, 7_000, 3_000] and a hit at 8_000, it returns 7_000. A
        // prefetch at exactly the hit time is not taken.
        return prefetchesByUnitId[unitId]
            ?.firstOrNull { it.getSuccessTime() < trigger.getHitTime() }
    }

    private object TriggerHitComparator : Comparator<TriggerInfo> {
        override fun compare(
            a: TriggerInfo,
            b: TriggerInfo,
        ): Int = (a.getHitTime() compareTo b.getHitTime())
    }

    /**
     * Orders by descending success time, which the unit fallback in findMatchingPrefetch depends
     * on.
     */
    private object PrefetchTimeComparator : Comparator<PrefetchInfo> {
        override fun compare(
            a: PrefetchInfo,
            b: PrefetchInfo,
        ): Int = (b.getSuccessTime() compareTo a.getSuccessTime())
    }
}
