/*
 * Packages the debugger's logged events into a ZIP of JSON files and reads such a ZIP back into
 * event lists. On export, writeZip asks ReportSession to build a map from entry name to JSON text,
 * taking events from DebugLogger and narrowing them to the requested names plus the prefetch names
 * mapped to them. Entries whose text is empty are left out of the archive. On import, every ZIP
 * entry is read into memory by name, and three parsers rebuild the events from the same "events"
 * array layout that the serializers write. Malformed JSON yields empty lists or skipped items
 * rather than exceptions.
 */
package com.naver.gfpsdk.internal.debugger.utils

import android.content.Context
import android.net.Uri
import app.events.AdCallEvent
import app.events.AdEventType
import app.events.DebuggerEvent
import app.events.InitStage
import app.events.LayoutEvent
import app.events.ViewLayoutEvent
import com.naver.gfpsdk.internal.debugger.DebugLogger
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

internal object ZipUtils {
    /**
     * Indent width passed to JSONObject.toString, so each nesting level of the exported JSON is
     * indented by two spaces.
     */
    private const val INDENT_SIZE = 2

    /**
     * Result of an import; each list is empty when its entry is absent from the ZIP or cannot be
     * parsed as a whole.
     */
    data class ImportData(
        val adCallEvents: List<AdCallEvent>,
        val debuggerEvents: List<DebuggerEvent>,
        val viewLayoutEvents: List<ViewLayoutEvent>,
    )

    fun createReportZip(context: Context, reportNames: List<String>?): File {
        /**
         * The millisecond timestamp in the name keeps successive reports apart, and mkdirs creates
         * the gfpsdk subfolder of the cache directory if it is not there yet.
         */
        val out = File(context.cacheDir, "gfpsdk/GfpPelnoFenReport-${System.currentTimeMillis()}.zip")
        out.parentFile?.mkdirs()
        writeZip(out, reportNames)
        return out
    }

    /**
     * Writes a report ZIP for a single report name (or all reports when null) to the given file.
     */
    fun writeZipFromString(zipFile: File, reportName: String?) {
        // A null name stays null, so every logged event is exported; a non-null name becomes a
        // one-element filter list.
        writeZip(zipFile, reportName?.let { listOf(it) })
    }

    private fun writeZip(zipFile: File, reportNames: List<String>?) {
        // All entries are built before the file is opened, so a failure while collecting events
        // does not leave a truncated ZIP behind.
        val entries = ReportSession(reportNames).buildReportEntries()
        zipFile.outputStream().use { out ->
            ZipOutputStream(out).use { zos ->
                for ((path, content) in entries) {
                    // Each key, such as "wf.json", becomes an entry at the root of the archive,
                    // and its text is written as UTF-8.
                    zos.putNextEntry(ZipEntry(path))
                    zos.write(content.toByteArray(Charsets.UTF_8))
                    zos.closeEntry()
                }
            }
        }
    }

    // ── Import ──────────────────────────────────────────────────────────

    /**
     * Reads a debugger report ZIP and reconstructs in-memory domain event lists.
     */
    fun readReport(context: Context, uri: Uri): ImportData {
        val entries = mutableMapOf<String, String>()
        // If the resolver returns a null stream, the map stays empty and all three lists come back
        // empty. Entries that share a name overwrite each other, so the last one wins.
        context.contentResolver.openInputStream(uri)?.use { stream ->
            ZipInputStream(stream).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    // readBytes on a ZipInputStream stops at the end of the current entry, so each
                    // entry's full text is held in memory.
                    entries[entry.name] = zis.readBytes().toString(Charsets.UTF_8)
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
        }

        return ImportData(
            adCallEvents = parseAdCallEvents(entries["AdCallEvents.json"]),
            debuggerEvents = parseDebuggerEvents(entries["DebuggerEvents.json"]),
            viewLayoutEvents = parseViewLayoutEvents(entries["ViewLayoutEvents.json"]),
        )
    }

    private fun parseAdCallEvents(json: String?): List<AdCallEvent> {
        // Null or blank input, a root without an "events" array, or an unparsable root all give an
        // empty list. An element that fails on its own is dropped through mapNotNull while the
        // other elements are kept.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val root = JSONObject(json)
            val arr = root.optJSONArray("events") ?: return emptyList()
            (0 until arr.length()).mapNotNull { i ->
                try {
                    val obj = arr.getJSONObject(i)
                    // An unknown or missing type falls back to ON_LOAD. The serializer's put of a
                    // null unitId removes the key in org.json, so optString returns "" here, and
                    // takeIf turns that back into null.
                    AdCallEvent(
                        callId = obj.optString("adCallId", ""),
                        epochMillis = obj.optLong("timeMillis", 0L),
                        eventType = valueOfOrDefault(obj.optString("type"), AdEventType.ON_LOAD),
                        jsonText = obj.optString("json", ""),
                        unitIdValue = obj.optString("unitId").takeIf { it.isNotEmpty() },
                        isErrorEvent = obj.optBoolean("isError", false),
                        sequenceNumber = obj.optInt("sequence", 0),
                    )
                } catch (e: Exception) { null }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseDebuggerEvents(json: String?): List<DebuggerEvent> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val root = JSONObject(json)
            val arr = root.optJSONArray("events") ?: return emptyList()
            (0 until arr.length()).mapNotNull { i ->
                try {
                    val obj = arr.getJSONObject(i)
                    // Same tolerant rules as the ad-call parser, with INITIALIZE_REQUEST as the
                    // fallback for an unreadable type.
                    DebuggerEvent(
                        epochMillis = obj.optLong("timeMillis", 0L),
                        eventType = valueOfOrDefault(obj.optString("type"), InitStage.INITIALIZE_REQUEST),
                        jsonText = obj.optString("json", ""),
                        isErrorEvent = obj.optBoolean("isError", false),
                    )
                } catch (e: Exception) { null }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Matching is exact and case-sensitive: "ON_LOAD" gives the ON_LOAD constant, while "on_load"
     * or "" gives the default, because enumValueOf throws IllegalArgumentException for unknown
     * names.
     */
    private inline fun <reified T : Enum<T>> valueOfOrDefault(name: String?, default: T): T {
        if (name.isNullOrEmpty()) return default
        return try { enumValueOf<T>(name) } catch (_: IllegalArgumentException) { default }
    }

    private fun parseViewLayoutEvents(json: String?): List<ViewLayoutEvent> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val root = JSONObject(json)
            val arr = root.optJSONArray("events") ?: return emptyList()
            (0 until arr.length()).mapNotNull { i ->
                try {
                    val obj = arr.getJSONObject(i)
                    // The serializer writes JSONObject.NULL for a missing adType, and optString
                    // returns that as the text "null". It is filtered out along with "" so the
                    // value comes back as null.
                    ViewLayoutEvent(
                        adCallIdValue = obj.optString("adCallId", ""),
                        viewIdValue = obj.optString("viewId", ""),
                        timeMillisValue = obj.optLong("timeMillis", 0L),
                        typeValue = valueOfOrDefault(obj.optString("type"), LayoutEvent.CAPTURED_LAYOUT),
                        jsonValue = obj.optString("json", ""),
                        adTypeValue = obj.optString("adType").takeIf { it.isNotEmpty() && it != "null" },
                    )
                } catch (e: Exception) { null }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── Export ───────────────────────────────────────────────────────────

    private class ReportSession(private val reportNames: List<String>?) {

        fun buildReportEntries(): Map<String, String> {
            val matchingNames = findMatchingNames()

            // With no filter, all ad-call events are used. Otherwise the events for each matching
            // name are concatenated in the order the names appear.
            val waterfallEvents: List<AdCallEvent> = if (matchingNames != null) {
                matchingNames.flatMap { DebugLogger.getAdCallEventsFor(it) }
            } else {
                DebugLogger.getAdCallEvents()
            }
            // Debugger events are never narrowed by report name.
            val debuggerEvents: List<DebuggerEvent> = DebugLogger.getDebuggerEvents()

            val layoutEvents: List<ViewLayoutEvent> = if (matchingNames != null) {
                matchingNames.flatMap { DebugLogger.getViewLayoutEventsFor(it) }
            } else {
                DebugLogger.getViewLayoutEvents()
            }

            // Six candidate entries are built; a provider that returns null yields "" through
            // createPair's default.
            val producers: Map<String, String> = mapOf(
                createPair("wf.json") { findWaterfallJson(waterfallEvents) },
                createPair("init.json") { findInitJson(debuggerEvents) },
                createPair("DebuggerEvents.json") { serializeDebuggerEvents(debuggerEvents) },
                createPair("AdCallEvents.json") { serializeAdCallEvents(waterfallEvents) },
                createPair("ViewLayoutEvents.json") { serializeViewLayoutEvents(layoutEvents) },
                createPair("ProviderReport.json") { findProviderStatusJson(debuggerEvents) },
            )

            // Dropping empty texts omits wf.json, init.json or ProviderReport.json when no
            // matching event exists, and omits ViewLayoutEvents.json when there are no layout
            // events. The AdCallEvents and DebuggerEvents texts are never empty, so those two
            // entries are always written.
            return producers.filterValues { it.isNotEmpty() }
        }

        private fun findInitJson(debuggerEvents: List<DebuggerEvent>): String? {
            // Only the first INITIALIZE_SUCCESS event counts. Its stored text is parsed and the
            // inner "json" string is taken, and text that cannot be parsed gives null, which
            // leaves the entry out.
            return debuggerEvents.find { it.eventType == InitStage.INITIALIZE_SUCCESS }?.let {
                try {
                    val result = JSONObject(it.jsonText).optString("json", "")
                    result
                } catch (e: Exception) {
                    null
                }
            }
        }

        private fun findWaterfallJson(adCallEvents: List<AdCallEvent>): String? {
            // Takes the "rawJson" string from the first WATERFALL_RECEIVED event, in the same way
            // as findInitJson.
            return adCallEvents.find { it.eventType == AdEventType.WATERFALL_RECEIVED }?.let {
                try {
                    val result = JSONObject(it.jsonText).optString("rawJson", "")
                    result
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * Key names must match those parseAdCallEvents reads. The type is written as the enum name
         * so that valueOfOrDefault can restore it.
         */
        private fun serializeAdCallEvents(events: List<AdCallEvent>): String {
            val root = JSONObject()
            val arr = JSONArray(events.map { evt ->
                JSONObject().apply {
                    put("adCallId", evt.callId)
                    put("timeMillis", evt.epochMillis)
                    put("type", evt.eventType.name)
                    put("json", evt.jsonText)
                    // A null unitId removes the key instead of writing a JSON null.
                    put("unitId", evt.unitIdValue)
                    put("isError", evt.isErrorEvent)
                    put("sequence", evt.sequenceNumber)
                }
            })
            root.put("events", arr)
            return root.toString(INDENT_SIZE)
        }

        private fun serializeDebuggerEvents(events: List<DebuggerEvent>): String {
            val root = JSONObject()
            val arr = JSONArray(events.map { evt ->
                JSONObject().apply {
                    put("type", evt.eventType.name)
                    put("timeMillis", evt.epochMillis)
                    put("json", evt.jsonText)
                    put("isError", evt.isErrorEvent)
                }
            })
            root.put("events", arr)
            return root.toString(INDENT_SIZE)
        }

        private fun findProviderStatusJson(debuggerEvents: List<DebuggerEvent>): String {
            return try {
                // The first matching event's text is exported unchanged, or "" when there is no
                // such event, so the entry is then omitted.
                debuggerEvents.find { it.eventType == InitStage.PROVIDER_STATUS_COLLECTED }?.jsonText ?: ""
            } catch (ignore: Exception) {
                ""
            }
        }

        private fun serializeViewLayoutEvents(events: List<ViewLayoutEvent>): String {
            // Unlike the other serializers, an empty list returns "" so that the entry is skipped.
            if (events.isEmpty()) return ""
            val root = JSONObject()
            val arr = JSONArray(events.map { evt ->
                JSONObject().apply {
                    put("adCallId", evt.adCallIdValue)
                    put("viewId", evt.viewIdValue)
                    put("timeMillis", evt.timeMillisValue)
                    put("type", evt.typeValue.name)
                    put("json", evt.jsonValue)
                    // JSONObject.NULL keeps the key with an explicit JSON null, which the reader
                    // then maps back to null.
                    put("adType", evt.adTypeValue ?: JSONObject.NULL)
                }
            })
            root.put("events", arr)
            return root.toString(INDENT_SIZE)
        }

        // Each requested name together with the prefetch names mapped to it.
        private fun findMatchingNames(): List<String>? {
            if (reportNames == null) return null
            // The map goes from prefetch name to trigger name. With reportNames ["A"] and the map
            // {p1→A, p2→B}, the result is ["A", "p1"]. Requesting ["A", "p1"] gives ["A", "p1",
            // "p1"] before distinct and ["A", "p1"] after it.
            val prefetchToTrigger = DebugLogger.getPrefetchToTriggerMap()
            return reportNames.flatMap { triggerName ->
                val matchingPrefetches = prefetchToTrigger.filterValues { it == triggerName }.keys
                listOf(triggerName) + matchingPrefetches
            }.distinct()
        }

        private fun createPair(name: String, default: String = "", provider: () -> String?): Pair<String, String> {
            // The default "" stands in for null content, which marks the entry for removal in
            // buildReportEntries.
            val content = provider()
            return name to (content ?: default)
        }
    }
}
