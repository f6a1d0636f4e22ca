/*
 * Builds the SDK tab of the debugger. When its view is created, it fills one list adapter with an
 * app-info section, an initialization-status section, and folded logs of initialization events.
 * Section values are read from PublisherCode, AdErrorReporter, GfpSdk and DebugLogger only while
 * the list is being built, so they show that moment rather than updating live. Events from the
 * current session and from loaded earlier sessions go through the same toLogItems filter, sort and
 * format step. The adapter lives as long as the fragment, while the ListView reference is held
 * only between onViewCreated and onDestroyView.
 */
package com.naver.gfpsdk.internal.debugger.ui.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.events.DebuggerEvent
import app.events.InitStage
import com.naver.ads.NasLogger
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.PublisherCode
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.DetailItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.ListItem.TextFoldable
import ad.debugger.formatter.DebuggerEventFormatter
import org.json.JSONObject
import report.AdErrorReporter

/**
 * SDK 탭.
 *
 * 앱 정보, 초기화 정보, 초기화 이벤트 로그(현재 세션 + 이전 로드된 세션)를
 * [DebuggerListViewAdapter]를 통해 ListView 위에 통합 표시한다.
 *
 * 이벤트 로그는 [DebugLogger.getDebuggerEvents]에서 현재 세션의 초기화 이벤트를,
 * [DebugLogger.getLoadedDebuggerEvents]에서 이전 세션의 초기화 이벤트를 가져와 표시한다.
 */
internal class DebuggerSdkTabFragment : Fragment() {

    /**
     * Set only while the view exists and cleared in onDestroyView, so the fragment keeps no
     * reference to a destroyed view hierarchy.
     */
    private var listView: ListView? = null
    /**
     * Created once per fragment instance and attached to each new ListView; its items are replaced
     * by buildItems on every onViewCreated.
     */
    val adapter: DebuggerListViewAdapter = DebuggerListViewAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds.LayoutIds.gfp__ad__debugger_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView = view.findViewById(ResourceIds.IdRes.gfp__ad__debugger_list)
        listView?.adapter = adapter

        // The items are rebuilt whenever the view is recreated, so coming back to the tab shows
        // the current status and event lists.
        adapter.items = buildItems()
    }

    /**
     * Fixed order: app info, initialization info, current-session label and events, then the
     * previous-session label and events.
     */
    private fun buildItems(): List<ListItem> {
        val items = mutableListOf<ListItem>()

        items.add(createAppInfoSection())
        items.add(createInitializationInfoSection())

        // 현재 세션 이벤트
        items.add(
            ListItem.Label(
                getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_initialization_events)
            )
        )
        // The current-session label is always added, even when this adds no rows.
        items.addAll(getCurrentSessionItems())

        // 이전 로드된 세션 이벤트
        val previousItems = getPreviousSessionItems()
        // Unlike the current-session label, the previous-session label appears only when at least
        // one earlier event survives toLogItems.
        if (previousItems.isNotEmpty()) {
            items.add(
                ListItem.Label(
                    getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_previous_session_events)
                )
            )
            items.addAll(previousItems)
        }

        return items
    }

    /**
     * The publisher and service codes get a copy button, and the two version rows do not.
     */
    fun createAppInfoSection(): ListItem.Section {
        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_app_info)
        val items = listOf(
            DetailItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_publisher_cd),
                value = PublisherCode.createDefault().publisherCode,
                showCopyButton = true
            ),
            DetailItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_service_cd),
                value = PublisherCode.createDefault().serviceCode,
                showCopyButton = true
            ),
            DetailItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_app_version),
                value = AdErrorReporter.applicationProperties.version
            ),
            DetailItem.KeyValue(
                key = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_sdk_version),
                value = GfpSdk.getSdkProperties().getSdkVersion()
            )
        )
        return ListItem.Section(title = title, items = items)
    }

    fun createInitializationInfoSection(): ListItem.Section {
        val initialized = GfpSdk.isInitialized()
        // Initialized is shown in the pass color when true and in the error color when false.
        val statusColorRes = if (initialized) {
            ResourceIds.ColorIds.gfp__ad__debugger_color_pass
        } else {
            ResourceIds.ColorIds.gfp__ad__debugger_color_error
        }

        // Cached is true when any current-session INITIALIZE_SUCCESS event has a JSON payload
        // whose source field equals CACHE. A missing field gives an empty string from optString,
        // so it counts as false.
        val isCached = DebugLogger.getDebuggerEvents().any {
            it.eventType == InitStage.INITIALIZE_SUCCESS &&
                try {
                    org.json.JSONObject(it.jsonText).optString("source") == "CACHE"
                } catch (e: Exception) {
                    NasLogger.w("GfpPelnoFen", "GfpPelnoFenSdkTabFragment.getInitializationInfoSection - ${e.message}")
                    // A payload that fails to parse is logged as a warning and treated as not
                    // cached, so one bad event cannot break the whole section.
                    false
                }
        }

        val title = getString(ResourceIds.StringIds.gfp__ad__debugger_sdk_tab_sdk_initialization_info)
        val items = listOf(
            DetailItem.KeyValue(
                key = "Initialized",
                value = initialized.toString(),
                valueColorRes = statusColorRes
            ),
            DetailItem.KeyValue(
                key = "Cached",
                value = isCached.toString()
            )
        )

        return ListItem.Section(title = title, items = items)
    }

    /** 현재 세션의 초기화 이벤트 (INITIALIZE_REQUEST, INITIALIZE_SUCCESS, INITIALIZE_FAIL, INITIALIZE_CACHE_OUTDATED) */
    fun getCurrentSessionItems(): List<TextFoldable> {
        return toLogItems(DebugLogger.getDebuggerEvents())
    }

    /** 이전 로드된 세션의 초기화 이벤트 */
    fun getPreviousSessionItems(): List<TextFoldable> {
        return toLogItems(DebugLogger.loadedDebuggerEvents)
    }

    /**
     * Keeps only the four initialization stages and sorts them oldest first. For example, events
     * at epochMillis 300 and 100 come out as 100, then 300. sortedWith is stable, so events with
     * equal times keep their input order.
     */
    fun toLogItems(events: List<DebuggerEvent>): List<TextFoldable> {
        val sortedEvents = events
            .filter {
                it.eventType == InitStage.INITIALIZE_REQUEST ||
                    it.eventType == InitStage.INITIALIZE_SUCCESS ||
                    it.eventType == InitStage.INITIALIZE_FAIL ||
                    it.eventType == InitStage.INITIALIZE_CACHE_OUTDATED
            }
            .sortedWith(TimestampComparator())

        // Each event becomes a folded row with the formatted line as its title and the formatted
        // payload as its expandable text. Rows whose payload is null are dropped afterwards, so an
        // event with nothing to expand never shows up.
        return sortedEvents.map { event ->
            TextFoldable(
                DebuggerEventFormatter.format(event),
                null,
                DebuggerEventFormatter.formatPayload(event)
            )
        }.filter { it.more != null }
    }

    private class TimestampComparator : Comparator<DebuggerEvent> {
        override fun compare(o1: DebuggerEvent, o2: DebuggerEvent): Int {
            // Orders by epochMillis only, ascending.
            return compareValues(o1.epochMillis, o2.epochMillis)
        }
    }
}
