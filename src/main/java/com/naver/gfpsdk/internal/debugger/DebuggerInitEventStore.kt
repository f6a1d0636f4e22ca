/*
 * Keeps the debugger's init events in memory and mirrors them as a JSON array that FileHelper
 * writes under a fixed storage key, so a later session can read back the previous run's events.
 * saveEvent appends the event under the object's lock and writes the whole-array snapshot after
 * the lock is released. loadPreviousEvents parses the stored text and never reads the in-memory
 * list. clearEvents resets the list and the cached array but leaves the stored file as it is.
 */
package com.naver.gfpsdk.internal.debugger

import com.naver.ads.NasLogger
import app.events.DebuggerEvent
import app.events.InitStage
import fileio.FileHelper
import org.json.JSONArray
import org.json.JSONObject

internal object DebuggerInitEventStore {
    private const val TAG = "GfpPelnoFenInitEventStore"
    private const val STORAGE_KEY = "gfp_debugger_init_events"
    // Keys for JsonObject
    private const val KEY_TIME_MILLIS = "timeMillis"
    private const val KEY_TYPE = "type"
    private const val KEY_JSON = "json"
    private const val KEY_IS_ERROR = "isError"

    private val events = mutableListOf<DebuggerEvent>()
    /**
     * Cached array that grows alongside events, so each save converts only the new event and not
     * the whole list again.
     */
    private var eventsJson = JSONArray()

    fun saveEvent(event: DebuggerEvent) {
        // Stays null if serialization throws, and then nothing is written, although the event is
        // still in the list.
        var snapshotJson: String? = null
        synchronized(this) {
            events.add(event)
            try {
                eventsJson.put(event.toJson())
                // The snapshot is taken inside the lock so the written text matches one consistent
                // array, even though the file write runs outside the lock.
                snapshotJson = eventsJson.toString()
            } catch (e: Exception) {
                NasLogger.info(TAG, "Failed to serialize init event: ${e.message}")
            }
        }

        if (snapshotJson != null) {
            try {
                FileHelper.writeText(STORAGE_KEY, snapshotJson.orEmpty())
            } catch (e: Exception) {
                NasLogger.info(TAG, "Failed to save init events: ${e.message}")
            }
        }
    }

    fun loadPreviousEvents(): List<DebuggerEvent> {
        try {
            val savedString = FileHelper.readText(STORAGE_KEY)
            if (savedString.isNullOrBlank()) return emptyList()

            val savedArray = JSONArray(savedString)
            val result = mutableListOf<DebuggerEvent>()

            for (i in 0 until savedArray.length()) {
                // Entries that are not objects, or that parseEvent rejects, are dropped one by one
                // instead of failing the whole load.
                val obj = savedArray.optJSONObject(i) ?: continue
                parseEvent(obj)?.let { result.add(it) }
            }
            return result
        } catch (e: Exception) {
            NasLogger.info(TAG, "Failed to load previous session events: ${e.message}")
            return emptyList()
        }
    }

    fun clearEvents() {
        synchronized(this) {
            events.clear()

            // Initialize cache
            eventsJson = JSONArray()
        }
    }

    /**
     * These keys must match the ones parseEvent reads, or stored events cannot be restored.
     */
    private fun DebuggerEvent.toJson(): JSONObject = JSONObject().apply {
        put(KEY_TIME_MILLIS, epochMillis)
        put(KEY_TYPE, eventType.name)
        put(KEY_JSON, jsonText)
        put(KEY_IS_ERROR, isErrorEvent)
    }

    private fun parseEvent(obj: JSONObject): DebuggerEvent? {
        // A missing time falls back to 0.
        val time = obj.optLong(KEY_TIME_MILLIS, 0L)
        val typeString = obj.optString(KEY_TYPE, "") ?: return null

        // An empty or unknown type name makes valueOf throw, and that entry is dropped.
        val eventType = try {
            InitStage.valueOf(typeString)
        } catch (e: IllegalArgumentException) {
            return null
        }

        val jsonString = obj.optString(KEY_JSON, "").orEmpty()
        val isError = obj.optBoolean(KEY_IS_ERROR, false)

        return DebuggerEvent(
            epochMillis = time,
            eventType = eventType,
            jsonText = jsonString,
            isErrorEvent = isError
        )
    }
}
