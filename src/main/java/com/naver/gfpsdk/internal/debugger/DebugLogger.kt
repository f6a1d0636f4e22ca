package com.naver.gfpsdk.internal.debugger

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.events.AdCallEvent
import app.events.AdEventType
import app.events.DebuggerEvent
import app.events.InitStage
import app.events.ViewLayoutEvent
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.GfpResponseInfo
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Object responsible for logging events during ad debugging.
 * Stores ad call events, initialization events, view layout changes, and response info.
 * Uses a dedicated thread for async logging to avoid blocking the main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DebugLogger {

    private const val MAX_DEBUGGER_EVENTS = 1000
    private const val MAX_AD_CALL_EVENTS_PER_ID = 500
    private const val MAX_VIEW_LAYOUT_EVENTS_PER_ID = 200
    private const val MAX_AD_CALL_IDS = 100

    // The file name of the loaded event snapshot.
    // When null, the in-memory events are used.
    @Volatile
    var exportFileName: String? = null
        private set

    /**
     * One thread runs the tasks in the order they were submitted. flush() depends on that order.
     */
    val executor =
        Executors.newSingleThreadExecutor { runnable -> newLoggerThread(runnable) }

    private val debuggerEvents = ConcurrentLinkedQueue<DebuggerEvent>()

    // Events loaded from [DebuggerInitEventStore] by [refreshDebuggerEvents].
    // @Volatile guarantees visibility across threads.
    @Volatile
    var loadedDebuggerEvents: List<DebuggerEvent> = emptyList()
        private set

    private val adCallEventsById = ConcurrentHashMap<String, ConcurrentLinkedQueue<AdCallEvent>>()
    private val viewLayoutEventsByAdCallId = ConcurrentHashMap<String, ConcurrentLinkedQueue<ViewLayoutEvent>>()
    private val sequenceByAdCallId = ConcurrentHashMap<String, AtomicInteger>()

    // Prefetch-to-trigger ad call ID linking
    private val prefetchToTriggerMap = ConcurrentHashMap<String, String>()

    // Store GfpResponseInfo per adCallId
    private val responseInfoByAdCallId = ConcurrentHashMap<String, GfpResponseInfo>()

    // In export mode (exportFileName != null), the data was loaded from a file.
    // These snapshot lists replace the live data collections so the UI shows file-based data only.
    @Volatile private var adCallEventsSnapshot: List<AdCallEvent> = emptyList()
    @Volatile private var debuggerEventsSnapshot: List<DebuggerEvent> = emptyList()
    @Volatile private var viewLayoutEventsSnapshot: List<ViewLayoutEvent> = emptyList()

    /**
     * FIFO index of adCallIds in insertion order. Used to enforce [MAX_AD_CALL_IDS] by evicting
     * the oldest entries first when the limit is hit.
     */
    private val adCallIdOrder = ConcurrentLinkedQueue<String>()

    // ==================== Write (executor-only accumulation, no isEnabled guard) ====================

    /**
     * Executor-only write path — called from [logAdCallEvent] via executor dispatch.
     * JSON is supplied by reference so expensive serialization runs on the executor thread.
     */
    private fun writeAdCallEvent(
        jsonSupplier: () -> String,
        adCallId: String,
        timeMillis: Long,
        type: AdEventType,
        unitId: String?,
        error: Boolean,
        sequence: Int,
    ) {
        // A throwing supplier or write drops only this event. Later queued tasks still run.
        try {
            val jsonText = jsonSupplier()
            addAdCallEvent(
                AdCallEvent(
                    callId = adCallId,
                    epochMillis = timeMillis,
                    eventType = type,
                    jsonText = jsonText,
                    unitIdValue = unitId,
                    isErrorEvent = error,
                    sequenceNumber = sequence,
                ),
            )
        } catch (e: Exception) {
            // Intentionally swallowed.
        }
    }

    /**
     * Executor-only write path — called from [logDebuggerEvent] via executor dispatch.
     * JSON is supplied by reference so expensive serialization runs off the main thread.
     */
    private fun writeDebuggerEvent(jsonSupplier: () -> String, timeMillis: Long, type: InitStage, error: Boolean) {
        try {
            val jsonText = jsonSupplier()
            val event = DebuggerEvent(timeMillis, type, jsonText, error)
            debuggerEvents.add(event)
            // The in-memory queue is trimmed to 1000 before the event is persisted. The store
            // receives every event, whatever the cap.
            trimDebuggerEvents()
            DebuggerInitEventStore.saveEvent(event)
        } catch (e: Exception) {
            // Intentionally swallowed.
        }
    }

    // ==================== Thread helpers ====================

    private fun newLoggerThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "GfpPelnoFen-Logger")
        // As a daemon at minimum priority, this thread never keeps the process alive and yields to
        // app work.
        thread.isDaemon = true
        thread.priority = Thread.MIN_PRIORITY
        return thread
    }

    /**
     * Blocks until all previously submitted logging tasks have run on [executor].
     *
     * Safe to call from **any** thread, including the main thread. The caller
     * blocks at most [timeoutMs] ms, then returns.
     *
     * Declared with `@JvmOverloads`: Kotlin callers may pass the default or a
     * custom value; Java callers may use either an explicit long argument or
     * the `flush()` no-arg overload (which uses the default).
     *
     * @param timeoutMs Maximum number of milliseconds to wait for the flush to
     *   complete. Defaults to 5 000.
     */
    @VisibleForTesting
    @JvmStatic
    @JvmOverloads
    fun flush(timeoutMs: Long = 5_000L) {
        try {
            val latch = CountDownLatch(1)
            // Runs after every task queued before it, so the countdown marks that those tasks are
            // done.
            executor.execute { latch.countDown() }
            // A timeout returns silently. Queued tasks may still be pending afterwards.
            latch.await(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that await cleared, so the caller can still see it.
            Thread.currentThread().interrupt()
        }
    }

    // ==================== Write APIs (+ Log*) ====================
    fun logAdCallEvent(
        adCallId: String,
        timeMillis: Long,
        type: AdEventType,
        jsonSupplier: () -> String,
        unitId: String?,
        error: Boolean,
        sequenceNumber: Int,
    ) {
        // Checked before dispatch so nothing is queued while disabled. addAdCallEvent checks again
        // on the executor.
        if (!PelnoFen.isEnabled()) return
        executor.execute {
            writeAdCallEvent(
                jsonSupplier, adCallId, timeMillis, type,
                unitId, error, sequenceNumber,
            )
        }
    }

    fun logAdCall(
        adCallId: String,
        type: AdEventType,
        unitId: String?,
        error: Boolean = false,
        jsonSupplier: () -> String
    ) {
        // Checked before nextSequence so disabled calls never create sequence counters.
        if (!PelnoFen.isEnabled()) return
        logAdCallEvent(
            adCallId = adCallId,
            timeMillis = System.currentTimeMillis(),
            type = type,
            jsonSupplier = jsonSupplier,
            unitId = unitId,
            error = error,
            sequenceNumber = nextSequence(adCallId),
        )
    }

    fun addAdCallEvent(event: AdCallEvent) {
        if (!PelnoFen.isEnabled()) return

        val newEvents = ConcurrentLinkedQueue<AdCallEvent>()
        // Only the thread whose putIfAbsent inserts sees null. The ID therefore enters
        // adCallIdOrder once, and the losing queue is discarded.
        val existing = adCallEventsById.putIfAbsent(event.callId, newEvents)
        val isNewAdCallId = existing == null
        val events = existing ?: newEvents
        events.add(event)

        if (isNewAdCallId && !viewLayoutEventsByAdCallId.containsKey(event.callId)) {
            adCallIdOrder.add(event.callId)
            trimAdCallIds()
        }

        // Caps each ID at 500 events by dropping the oldest first.
        trimAdCallEvents(events)
    }

    fun addDebuggerEvent(event: DebuggerEvent) {
        if (!PelnoFen.isEnabled()) return
        debuggerEvents.add(event)
        trimDebuggerEvents()
    }

    /**
     * JSON supplier is lifted onto the executor thread along with the write.
     */
    fun logDebuggerEvent(timeMillis: Long, type: InitStage, jsonSupplier: () -> String, error: Boolean = false) {
        // There is no isEnabled check on this path, so init events are queued and persisted
        // whether or not the debugger is enabled.
        executor.execute { writeDebuggerEvent(jsonSupplier, timeMillis, type, error) }
    }


    fun addViewLayoutEvent(event: ViewLayoutEvent) {
        if (!PelnoFen.isEnabled()) return

        val newEvents = ConcurrentLinkedQueue<ViewLayoutEvent>()
        val existing = viewLayoutEventsByAdCallId.putIfAbsent(event.adCallIdValue, newEvents)
        val isNewAdCallId = existing == null
        val events = existing ?: newEvents
        events.add(event)

        // adCallIdOrder is shared with ad call IDs. An ID already tracked through its ad call
        // events is not added a second time here.
        if (isNewAdCallId && !adCallEventsById.containsKey(event.adCallIdValue)) {
            adCallIdOrder.add(event.adCallIdValue)
            trimAdCallIds()
        }

        trimViewLayoutEvents(events)
    }

    fun nextSequence(adCallId: String): Int {
        // The first call for an ID returns 0. Concurrent first calls share the counter that
        // putIfAbsent kept.
        return sequenceByAdCallId.getOrPut(adCallId) { AtomicInteger(0) }.getAndIncrement()
    }

    /**
     * Links a prefetch ad call ID to a trigger ad call ID.
     */
    fun linkPrefetchToTrigger(prefetchAdCallId: String, triggerAdCallId: String) {
        if (!PelnoFen.isEnabled()) return
        prefetchToTriggerMap[prefetchAdCallId] = triggerAdCallId
    }

    /**
     * Stores GfpResponseInfo for the given adCallId.
     */
    fun putResponseInfo(adCallId: String, responseInfo: GfpResponseInfo) {
        if (!PelnoFen.isEnabled()) return
        responseInfoByAdCallId[adCallId] = responseInfo
    }

    // ==================== Snapshot Setup (export mode file loading) ====================

    /** Sets all event data and the backing file name from a loaded snapshot. */
    fun setSnapshot(
        adCallEvents: List<AdCallEvent>,
        debuggerEvents: List<DebuggerEvent>,
        viewLayoutEvents: List<ViewLayoutEvent>,
        fileName: String,
    ) {
        adCallEventsSnapshot = adCallEvents
        debuggerEventsSnapshot = debuggerEvents
        viewLayoutEventsSnapshot = viewLayoutEvents
        // Assigned last: readers check this volatile first, so a reader that sees the name also
        // sees the three snapshots set above.
        exportFileName = fileName
    }

    /**
     * Re-reads DebuggerEvents from [DebuggerInitEventStore] and updates
     * [loadedDebuggerEvents].
     */
    fun refreshDebuggerEvents() {
        loadedDebuggerEvents = DebuggerInitEventStore.loadPreviousEvents()
    }

    /** Resets all snapshot state and exportFileName for non-export mode. */
    fun resetSnapshot() {
        adCallEventsSnapshot = emptyList()
        debuggerEventsSnapshot = emptyList()
        viewLayoutEventsSnapshot = emptyList()
        exportFileName = null
    }

    // ==================== Read APIs ====================

    fun getAdCallEvents(): List<AdCallEvent> {
        // In export mode, return only the data loaded from the file.
        if (exportFileName != null) return adCallEventsSnapshot
        return allAdCallEvents()
    }

    fun getAdCallEventsFor(adCallId: String): List<AdCallEvent> {
        // Filters the whole snapshot on every call.
        if (exportFileName != null) return adCallEventsSnapshot.filter { it.callId == adCallId }
        return copyAdCallEventsFor(adCallId)
    }

    fun getDebuggerEvents(): List<DebuggerEvent> {
        if (exportFileName != null) return debuggerEventsSnapshot
        return allDebuggerEvents()
    }

    /**
     * Returns all ViewLayoutEvents.
     *
     * In export mode (exportFileName != null) returns the snapshot loaded from that file,
     * consistent with [getAdCallEvents] — prevents mixing file data with live data.
     * In normal mode aggregates in-memory events across all adCallIds.
     */
    fun getViewLayoutEvents(): List<ViewLayoutEvent> {
        if (exportFileName != null) return viewLayoutEventsSnapshot
        return collectAllViewLayoutEvents()
    }

    fun getViewLayoutEventsFor(adCallId: String): List<ViewLayoutEvent> {
        if (exportFileName != null) return viewLayoutEventsSnapshot.filter { it.adCallIdValue == adCallId }
        return copyViewLayoutEventsFor(adCallId)
    }

    /**
     * Returns a copy, so callers never see later link changes.
     */
    fun getPrefetchToTriggerMap(): Map<String, String> = prefetchToTriggerMap.toMap()

    fun getResponseInfo(adCallId: String): GfpResponseInfo? = responseInfoByAdCallId[adCallId]

    fun isExportMode(): Boolean = exportFileName != null

    /**
     * Builds the prefetch-to-trigger ad call ID map from the JSON of
     * CACHE_PREFETCH_TRIGGERED and CACHE_PREFETCH_STARTED events.
     */
    fun buildPrefetchToTriggerMap(events: List<AdCallEvent>): Map<String, String> {
        return events
            .filter { it.eventType == AdEventType.CACHE_PREFETCH_TRIGGERED || it.eventType == AdEventType.CACHE_PREFETCH_STARTED }
            .mapNotNull { event ->
                try {
                    val json = JSONObject(event.jsonText)
                    // Both IDs must be non-empty. An event with a missing ID or JSON that fails to
                    // parse is skipped. A repeated prefetch ID keeps the last trigger.
                    val prefetchId = json.optString("prefetchAdCallId", "")
                    val triggerId = json.optString("triggerAdCallId", "")
                    if (prefetchId.isNotEmpty() && triggerId.isNotEmpty()) prefetchId to triggerId else null
                } catch (e: Exception) {
                    null
                }
            }
            .toMap()
    }

    fun reset() {
        // Runs on the caller's thread. Tasks already queued on the executor can re-add events
        // after it returns.
        clearAll()
    }

    /**
     * Asynchronously clears all accumulated events by submitting to the executor.
     */
    fun clearAllAsync() {
        // Queued behind pending writes, so events submitted before this call are also cleared.
        executor.execute { clearAll() }
    }

    // ==================== Internal Helpers ====================

    /**
     * Clears all accumulated event data.
     *
     * Does not reset snapshot state (adCallEventsSnapshot, exportFileName, etc.)
     * so that this method can safely serve as the implementation of reset().
     */
    private fun clearAll() {
        debuggerEvents.clear()
        // Only the in-memory copy is emptied. DebuggerInitEventStore is left untouched.
        loadedDebuggerEvents = emptyList()
        adCallEventsById.clear()
        viewLayoutEventsByAdCallId.clear()
        sequenceByAdCallId.clear()
        adCallIdOrder.clear()
        prefetchToTriggerMap.clear()
        responseInfoByAdCallId.clear()
    }

    fun getTriggerAdCallId(prefetchAdCallId: String): String? =
        prefetchToTriggerMap[prefetchAdCallId]

    private fun trimAdCallEvents(events: ConcurrentLinkedQueue<AdCallEvent>) {
        // size() walks the whole queue on each loop check.
        while (events.size > MAX_AD_CALL_EVENTS_PER_ID) {
            events.poll()
        }
    }

    private fun trimAdCallIds() {
        while (adCallIdOrder.size > MAX_AD_CALL_IDS) {
            // poll can return null if another thread emptied the queue first, so the loop stops
            // instead of spinning.
            val oldest = adCallIdOrder.poll() ?: break
            adCallEventsById.remove(oldest)
            viewLayoutEventsByAdCallId.remove(oldest)
            sequenceByAdCallId.remove(oldest)
            // Drop prefetch links from or to the evicted ID.
            prefetchToTriggerMap.remove(oldest)
            // Also drops links whose trigger is the evicted ID.
            prefetchToTriggerMap.values.removeAll { it == oldest }
        }
    }

    private fun trimDebuggerEvents() {
        while (debuggerEvents.size > MAX_DEBUGGER_EVENTS) {
            debuggerEvents.poll()
        }
    }

    private fun trimViewLayoutEvents(events: ConcurrentLinkedQueue<ViewLayoutEvent>) {
        while (events.size > MAX_VIEW_LAYOUT_EVENTS_PER_ID) {
            events.poll()
        }
    }

    private fun allAdCallEvents(): List<AdCallEvent> {
        val result = mutableListOf<AdCallEvent>()
        // The result is grouped by ID in map order, not by time.
        adCallEventsById.values.forEach { result.addAll(it.toList()) }
        return result
    }

    private fun copyAdCallEventsFor(adCallId: String): List<AdCallEvent> {
        return adCallEventsById[adCallId]?.toList() ?: emptyList()
    }

    private fun allDebuggerEvents(): List<DebuggerEvent> = debuggerEvents.toList()

    private fun collectAllViewLayoutEvents(): List<ViewLayoutEvent> {
        val result = mutableListOf<ViewLayoutEvent>()
        viewLayoutEventsByAdCallId.values.forEach { result.addAll(it.toList()) }
        return result
    }

    private fun copyViewLayoutEventsFor(adCallId: String): List<ViewLayoutEvent> {
        return viewLayoutEventsByAdCallId[adCallId]?.toList() ?: emptyList()
    }
}

