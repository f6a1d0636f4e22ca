/*
 * Base Fragment for the ad debugger's log tabs, which loads the recorded call events for one cache
 * unit id and shows them in a ListView through a shared adapter. In onViewCreated the events are
 * gathered from DebugLogger, and if this call consumed a prefetch, that prefetch's events are
 * appended. Each subclass then turns the list into adapter items through one of the item builders.
 * OverviewTab also adds a footer that parses a captured layout JSON into a screenshot with bound
 * overlays, a native-binding status list and an ad style card taken from the response event. Its
 * footer must be added before super.onViewCreated assigns the adapter.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.events.AdCallEvent
import app.events.AdEventType
import app.events.LayoutEvent
import ad.debugger.formatter.AdCallEventFormatter
import ad.debugger.formatter.CacheConsumptionResolver
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.ui.adlogs.builder.AdLogItemBuilder
import com.naver.gfpsdk.internal.debugger.ui.adlogs.builder.MediationLogItemBuilder
import com.naver.gfpsdk.internal.debugger.ui.adlogs.builder.OverviewItemBuilder
import com.naver.gfpsdk.internal.debugger.ui.adlogs.builder.ParamsItemBuilder
import com.naver.gfpsdk.internal.debugger.ui.cachedads.GfpPelnoFenCachedAdDetailActivity
import com.naver.gfpsdk.internal.debugger.ui.widget.AdViewOverlayView
import com.naver.gfpsdk.internal.debugger.ui.widget.CardSectionItemView
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.debugger.utils.TextFormatUtils
import org.json.JSONObject
import java.io.File
import androidx.core.content.ContextCompat

/**
 * 이벤트 로그와 광고 상태를 표시하는 디버거 탭 Fragment.
 *
 * 실제 이벤트 렌더링은 하위 클래스에서 구성한 ListItem 목록으로 위임하고,
 * 해당 목록을 ListView 어댑터를 통해 표시하는 공통 책임을 가진다.
 */
internal abstract class AdLogTabFragment(val cacheUnitId: String? = null) : Fragment() {

    /**
     * Stays empty until onViewCreated fills it. OverviewTab.onResume skips rebuilding while it is
     * empty, and bindAdInfoCard reads it after super.onViewCreated has set it.
     */
    var events: List<AdCallEvent> = emptyList()

    /**
     * Created with the fragment and never replaced; only its items list is swapped, in
     * onViewCreated and in OverviewTab.onResume.
     */
    val adapter = DebuggerListViewAdapter()
    /**
     * Looked up again on every access and throws when the fragment has no view, so it is only
     * usable between onViewCreated and view destruction.
     */
    private val listView: ListView get() = view!!.findViewById<ListView>(ResourceIds.IdRes.gfp__ad__debugger_list)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds.LayoutIds.gfp__ad__debugger_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the events are read, so the list is bound even when
        // getTabItems later yields nothing.
        listView.adapter = adapter
        // A null cacheUnitId yields an empty list. When the resolver maps this call to the
        // prefetch call it consumed, that prefetch's events are appended after this call's own.
        events = cacheUnitId?.let { unitId ->
            val unitEvents = DebugLogger.getAdCallEventsFor(unitId)
            // The resolver runs over every recorded event, not just this unit's, because the
            // consumed prefetch is a separate call. For example, if unit "A" consumed prefetch
            // "P", events becomes A's events followed by P's.
            val prefetchId = CacheConsumptionResolver.resolve(DebugLogger.getAdCallEvents())
                    .getTriggerPrefetchEntries()[unitId]
            if (prefetchId != null) {
                unitEvents + DebugLogger.getAdCallEventsFor(prefetchId)
            } else {
                unitEvents
            }
        } ?: emptyList()
        // Every tab builds its items here once the view exists, so subclass overrides may call
        // getString and context-dependent helpers.
        adapter.items = getTabItems(events)
    }

    /** 구체 탭에 들어갈 [DebuggerListViewAdapter.ListItem] 목록을 구성한다. */
    abstract fun getTabItems(events: List<AdCallEvent>): List<DebuggerListViewAdapter.ListItem>

    /** 디버거 공용 규칙에 맞춰 epoch millis를 사람이 읽는 형식으로 바꾼다. */
    fun formatTime(millis: Long): String = TextFormatUtils.formatDate(millis)

    /**
     * 컨텍스트가 있으면 context-aware formatter를 사용하고, 없으면 순수 재형식화로
     * 폴백하며 그 결과도 없으면 원문을 그대로 반환한다.
     */
    fun highlightJson(json: String?): CharSequence? {
        // Without an attached context, the pretty-printed JSON is used; if that is null, the raw
        // input is returned unchanged, which may itself be null.
        val ctx = context ?: return TextFormatUtils.prettyPrintJson(json) ?: json
        return TextFormatUtils.formatMessage(ctx, json)
    }

    /** 들여쓰기가 적용된 중첩 map을 ListView에 표시할 span 문자열로 변환한다. */
    fun <K, V> Map<K, V>.toSpannable(indentLevel: Int = 0): Spannable {
        // Nested maps recurse with indentLevel + 1, and each level adds INDENT_SIZE spaces. For
        // example, {a=1, b={c=2}} becomes "a: 1\nb: \n    c: 2" with "a: ", "b: " and "c: " in
        // bold.
        val ssb = SpannableStringBuilder()
        val leftPadding = " ".repeat(INDENT_SIZE * indentLevel)
        for ((k, v) in this) {
            // A new span object is needed for each key, because a single span instance can cover
            // only one range.
            val boldSpan = StyleSpan(Typeface.BOLD)
            val start = ssb.length
            ssb.append("$leftPadding$k: ")
            // The bold span covers the padding, the key and ": ", but not the value that follows.
            ssb.setSpan(boldSpan, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (v is Map<*, *>) {
                // An empty nested map leaves only "key: " on its line; a null value is written as
                // "null" by toString.
                if (!v.isNullOrEmpty()) {
                    ssb.append('\n')
                    ssb.append(v.toSpannable(indentLevel + 1))
                }
            } else {
                // Any non-map value, including a list, is written in its toString form on the same
                // line as its key.
                ssb.append(v.toString())
            }
            ssb.append('\n')
        }
        // trimEnd drops the final newline, and the newline a nested call also trims, while keeping
        // the spans. An empty receiver map yields an empty Spannable.
        return SpannableString.valueOf(ssb.trimEnd())
    }

    /** 프레젠테이션 전용 formatter 클래스로 표시하는 라이프사이클 `AdCallEvent` 로그 탭. */
    class EventsTab(cacheUnitId: String? = null) : AdLogTabFragment(cacheUnitId) {
        /**
         * Passes a string lookup, a JSON highlighter that falls back to the raw text, and the
         * shared time formatter.
         */
        override fun getTabItems(events: List<AdCallEvent>): List<DebuggerListViewAdapter.ListItem> =
            AdLogItemBuilder(
                events,
                { getString(it) },
                { json -> highlightJson(json) ?: json },
                { ts -> formatTime(ts) },
            ).buildItems()
    }

    /** `AdCallEvent` 목록을 [MediationLogItemBuilder]로 구성해 보여주는 탭. */
    class CompactEventsTab(cacheUnitId: String? = null) : AdLogTabFragment(cacheUnitId) {
        /**
         * Only a string lookup is passed, so this view has no JSON highlighting or time formatting
         * from the fragment.
         */
        override fun getTabItems(events: List<AdCallEvent>): List<DebuggerListViewAdapter.ListItem> =
            MediationLogItemBuilder(events, { getString(it) }).buildItems()
    }

    /** SDK 속성과 사용자 속성을 파라미터 목록으로 보여주는 탭. */
    class SummaryTab(cacheUnitId: String? = null) : AdLogTabFragment(cacheUnitId) {
        /**
         * SDK and user properties are read at build time, so they reflect current values rather
         * than values from the time of the call.
         */
        override fun getTabItems(events: List<AdCallEvent>): List<DebuggerListViewAdapter.ListItem> {
            return ParamsItemBuilder(
                events,
                GfpSdk.getSdkProperties(),
                GfpSdk.getUserProperties(),
                { key -> getString(key) },
            ).buildTabs()
        }
    }

    /**
     * 요약 상태 카드와 함께, 캡처된 레이아웃 스냅샷과 광고 스타일 메타데이터를
     * 목록 하단 섹션으로 보여주는 Overview 탭.
     *
     * 스냅샷 JSON은 [LayoutEvent.CAPTURED_LAYOUT] 이벤트에서 읽는다.
     */
    class OverviewTab(cacheUnitId: String? = null) : AdLogTabFragment(cacheUnitId) {
        override fun getTabItems(events: List<AdCallEvent>): List<DebuggerListViewAdapter.ListItem> {
            // The summary supplies the display state and a fallback unit id used below.
            val s = AdCallEventFormatter.summarize(events)
            val prefetchSuccessEvent = events.find { it.eventType == AdEventType.CACHE_PREFETCH_SUCCESS }
            // The prefetch success event's unit id takes priority over the summary's, since
            // appended prefetch events can be part of the list.
            val adUnitId = prefetchSuccessEvent?.unitIdValue
                ?: s.unitId
            // Null when the tab was created without a cache unit id.
            val responseInfo = cacheUnitId?.let { DebugLogger.getResponseInfo(it) }
            // The "view cached ad" row is hidden with an export file set, and for a CACHED unit
            // with a known unit id that has no debug cache entries.
            val hideViewCachedAd = if (DebugLogger.isExportMode()) {
                // In export mode the flag is true no matter what the state or unit id is.
                true
            } else if (s.state != AdCallEventFormatter.DisplayState.CACHED || adUnitId == null) {
                // For a state other than CACHED, or with no unit id, the flag is false; whether
                // the row appears then is up to OverviewItemBuilder.
                false
            } else {
                // Without a context, the overview is returned early without a detail-open callback,
                // so the row is not shown.
                val ctx = context ?: return OverviewItemBuilder(
                    events,
                    { getString(it) },
                    { json -> highlightJson(json) ?: json },
                    { ts -> formatTime(ts) },
                    summaryItem = s,
                    adInfo = responseInfo,
                ).buildOverview()
                // Queried on each getTabItems call, so the onResume rebuild re-reads the current
                // debug cache entries.
                AdCacheManager.getDebugCacheEntries(ctx, adUnitId).isEmpty()
            }
            // The positional arguments after the formatters are the detail-open callback, the hide
            // flag, the summary and the response info, in that order.
            return OverviewItemBuilder(
                events,
                { getString(it) },
                { json -> highlightJson(json) ?: json },
                { ts -> formatTime(ts) },
                { _ ->
                    // 캐시된 광고 상세 화면을 열고, 프리패치 성공 이벤트의 캐시 파일명을 함께 넘긴다.
                    adUnitId?.let { unitId ->
                        val ctx = context ?: return@let
                        // Null when there is no prefetch success event, when its text is not valid
                        // JSON, or when the key is missing or empty, since optString with no
                        // default gives an empty string.
                        val cacheFileName = prefetchSuccessEvent?.let { e ->
                            try {
                                JSONObject(e.jsonText).optString("cacheFileName")
                                    .takeIf(String::isNotEmpty)
                            } catch (_: Exception) { null }
                        }
                        // The file name may be null; the unit id is the resolved adUnitId, not
                        // necessarily cacheUnitId.
                        GfpPelnoFenCachedAdDetailActivity.start(ctx, unitId, cacheFileName)
                    }
                },
                hideViewCachedAd,
                s,
                responseInfo,
            ).buildOverview()
        }

        /**
         * Rebuilds the items each time the tab resumes, so the summary and the cache-entry check
         * are recomputed. On first display this runs after onViewCreated has already built them
         * once.
         */
        override fun onResume() {
            super.onResume()

            // With no events there is nothing to recompute, and the empty list set in
            // onViewCreated stays.
            if (events.isNotEmpty()) {
                adapter.items = getTabItems(events)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val unitId = cacheUnitId
            // Only the first CAPTURED_LAYOUT event is used; with no cacheUnitId, layoutEvent is
            // null.
            val layoutEvent = unitId
                ?.let { DebugLogger.getViewLayoutEventsFor(it) }
                ?.firstOrNull { it.typeValue == LayoutEvent.CAPTURED_LAYOUT }
            val list = view.findViewById<ListView>(ResourceIds.IdRes.gfp__ad__debugger_list)!!
            val snapshotView = LayoutInflater.from(context)
                .inflate(ResourceIds.LayoutIds.gfp__ad__debugger_ad_view_snapshot_section, list, false)

            // Added with null data and isSelectable false, so the footer is not a clickable list
            // row; it goes in before super.onViewCreated assigns the adapter.
            list.addFooterView(snapshotView, null, false)
            // Runs before the binding below, because bindAdInfoCard reads the events that super
            // fills in.
            super.onViewCreated(view, savedInstanceState)

            layoutEvent?.let {
                // Only the layout event's JSON is parsed here; the ad style card draws on the call
                // events instead.
                bindSnapshot(snapshotView, it.jsonValue)
            } ?: showSnapshotUnavailable(snapshotView)
        }

        /** JSON 페이로드에서 광고 정보 카드, 네이티브 바인딩, 스냅샷 이미지와 레이아웃 오버레이를 바인딩한다. */
        fun bindSnapshot(v: View, json: String) {
            // Malformed JSON hides the whole snapshot footer instead of showing the unavailable
            // message.
            val obj = try {
                JSONObject(json)
            } catch (e: Exception) {
                v.visibility = View.GONE
                return
            }
            // Each binder hides its own sections when its data is missing, so one absent part does
            // not hide the others.
            bindAdInfoCard(v)
            bindNativeBindings(v, obj)
            bindScreenshot(v, obj)
        }

        /** 광고 스타일 메타데이터가 있을 때 광고 정보(Id/Type/Visual) 카드를 채운다. */
        fun bindAdInfoCard(v: View) {
            val container = v.findViewById<ViewGroup>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_info_card_container)!!
            // Ad style data comes from the RECEIVED_VALID_RESPONSE event in events, not from the
            // snapshot JSON.
            val styleInfo = parseAdStyleInfo(events)
            if (styleInfo == null) {
                container.visibility = View.GONE
                return
            }
            val items = mutableListOf<DebuggerListViewAdapter.DetailItem>()
            styleInfo.id?.let { items.add(DebuggerListViewAdapter.DetailItem.KeyValue("Id", it)) }
            styleInfo.type?.let { items.add(DebuggerListViewAdapter.DetailItem.KeyValue("Type", it)) }
            // A "Visual" header row with a null value is added first, and the visual id and key
            // follow as indented child rows.
            if (styleInfo.visualId != null || styleInfo.visualKey != null) {
                items.add(DebuggerListViewAdapter.DetailItem.KeyValue("Visual", null))
                styleInfo.visualId?.let {
                    items.add(DebuggerListViewAdapter.DetailItem.KeyValue("\u2514 Id", it))
                }
                styleInfo.visualKey?.let {
                    items.add(DebuggerListViewAdapter.DetailItem.KeyValue("\u2514 Key", it))
                }
            }
            if (items.isEmpty()) {
                container.visibility = View.GONE
                return
            }
            // The card is built in code and added to the container as a child.
            val cardView = CardSectionItemView(container.context)
            val title = getString(
                ResourceIds.StringIds.gfp__ad__debugger_ad_view_info_title)
            cardView.renderItems(title, items)
            container.addView(cardView)
        }

        /** 스크린샷 이미지와 레이아웃 오버레이, 숨김 뷰 표시 토글을 바인딩한다. */
        fun bindScreenshot(v: View, obj: JSONObject) {
            val screenshotImage = v.findViewById<ImageView>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_screenshot)!!
            val overlayView = v.findViewById<AdViewOverlayView>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_overlay)!!
            val toggleHidden = v.findViewById<Switch>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_show_hidden_toggle)!!

            // An empty path is treated as absent.
            val path = obj.optString("snapshotImagePath", "").takeIf(String::isNotEmpty)
            val bitmap = when {
                // A missing file gives null, and decodeFile also gives null for a file it cannot
                // decode; both lead to the unavailable branch.
                path != null && File(path).exists() -> BitmapFactory.decodeFile(path)
                else -> null
            }

            // The native-binding list and the ad style card are left as their own binders set
            // them; only the image, its info and the toggle are hidden.
            if (bitmap == null) {
                v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_info)!!
                    .visibility = View.GONE
                v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_screenshot_container)!!
                    .visibility = View.GONE
                v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_toggle_container)!!
                    .visibility = View.GONE
                v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_snapshot_unavailable)!!
                    .visibility = View.VISIBLE
                return
            }
            v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_info)!!
                .visibility = View.VISIBLE
            screenshotImage.setImageBitmap(bitmap)

            val layoutData = obj.optJSONObject("layoutData")
            if (layoutData != null) {
                // Nodes are collected in pre-order, so overlay colors follow tree order starting
                // at index 0.
                val boundsList = collectLayoutBounds(layoutData)
                val bmpW = bitmap.width
                val bmpH = bitmap.height

                // The overlay is resized to the image view's displayed size, and both the
                // displayed and the bitmap sizes are passed so the bounds can be related to what
                // is on screen.
                fun applyOverlay() {
                    val dispW = screenshotImage.width
                    val dispH = screenshotImage.height
                    overlayView.layoutParams = overlayView.layoutParams.apply {
                        width = dispW
                        height = dispH
                    }
                    overlayView.updateBounds(boundsList, bmpW, bmpH, dispW, dispH)
                }

                // 이미지 뷰의 레이아웃이 끝났으면 바로 오버레이를 맞추고,
                // 아니면 다음 레이아웃이 끝난 뒤 한 번만 맞춘다.
                if (ViewCompat.isLaidOut(screenshotImage) && !screenshotImage.isLayoutRequested) {
                    applyOverlay()
                } else {
                    screenshotImage.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                            ) {
                                // The listener removes itself first, so the overlay is sized only
                                // once and later layouts do not call it again.
                                view.removeOnLayoutChangeListener(this)
                                applyOverlay()
                            }
                        },
                    )
                }

                // The toggle is wired only when layout data exists; otherwise its container is
                // hidden below.
                toggleHidden.setOnCheckedChangeListener { _, isChecked ->
                    overlayView.setShowHidden(isChecked)
                }
            } else {
                v.findViewById<View>(
                    ResourceIds.IdRes.gfp__ad__debugger_ad_view_toggle_container)!!
                    .visibility = View.GONE
            }
        }

        // ─── native binding list ──────────────────────────────────────

        fun bindNativeBindings(v: View, obj: JSONObject) {
            // Fills the validator list with one row per object entry under "nativeBindings",
            // showing the key, an optional view type and a bound or not-bound status. The whole
            // section is hidden when that object is absent.
            val labelValidator = v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_label_validator)!!
            val container = v.findViewById<LinearLayout>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_validator_container)!!

            val nativeBindings = obj.optJSONObject("nativeBindings")
            if (nativeBindings == null) {
                labelValidator.visibility = View.GONE
                container.visibility = View.GONE
                return
            }

            val inflater = LayoutInflater.from(context)
            val keys = nativeBindings.keys()
            // Rows take colors from the same colorAt palette as the overlay, indexed by row
            // position.
            var colorIndex = 0
            while (keys.hasNext()) {
                val key = keys.next()
                // Non-object entries are skipped without using up a color index.
                val entry = nativeBindings.optJSONObject(key) ?: continue
                val bound = entry.optBoolean("bound", false)
                val viewType = entry.optString("viewType", "")

                val itemView = inflater.inflate(
                    ResourceIds.LayoutIds.gfp__ad__debugger_ad_view_validator_item,
                    container, false)

                val colorView = itemView.findViewById<View>(
                    ResourceIds.IdRes.gfp__ad__debugger_validator_color_indicator)!!
                colorView.setBackgroundColor(
                    AdViewOverlayView.colorAt(colorIndex))

                val keyName = itemView.findViewById<TextView>(
                    ResourceIds.IdRes.gfp__ad__debugger_validator_key)!!
                // The view type is shown only for bound entries with a non-empty type; for
                // example, key "title" with type "X" shows "title (X)".
                keyName.text = if (viewType.isNotEmpty() && bound) {
                    "$key ($viewType)"
                } else {
                    key
                }

                val statusText = itemView.findViewById<TextView>(
                    ResourceIds.IdRes.gfp__ad__debugger_validator_status)!!
                // Bound rows get the pass string and color, and all others get the error string
                // and color.
                if (bound) {
                    statusText.text = getString(
                        ResourceIds.StringIds.gfp__ad__debugger_ad_view_bound)
                    statusText.setTextColor(
                        ContextCompat.getColor(v.context,
                            ResourceIds.ColorIds.gfp__ad__debugger_color_pass))
                } else {
                    statusText.text = getString(
                        ResourceIds.StringIds.gfp__ad__debugger_ad_view_not_bound)
                    statusText.setTextColor(
                        ContextCompat.getColor(v.context,
                            ResourceIds.ColorIds.gfp__ad__debugger_color_error))
                }

                container.addView(itemView)
                // Increments only after a row is added, so the indices stay consecutive.
                colorIndex++
            }
        }

        /** 캡처된 레이아웃 이벤트가 없을 때 스냅샷 관련 섹션을 숨기고 사용 불가 안내를 표시한다. */
        fun showSnapshotUnavailable(v: View) {
            // Unlike the no-bitmap path in bindScreenshot, this also hides the ad style card and
            // the native-binding list, leaving only the snapshot label and the unavailable notice.
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_info_card_container)!!
                .visibility = View.GONE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_label_validator)!!
                .visibility = View.GONE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_validator_container)!!
                .visibility = View.GONE
            v.findViewById<View>(ResourceIds.IdRes.gfp__ad__debugger_ad_view_info)!!
                .visibility = View.GONE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_screenshot_container)!!
                .visibility = View.GONE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_toggle_container)!!
                .visibility = View.GONE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_label_snapshot)!!
                .visibility = View.VISIBLE
            v.findViewById<View>(
                ResourceIds.IdRes.gfp__ad__debugger_ad_view_snapshot_unavailable)!!
                .visibility = View.VISIBLE
        }

        // ─── helpers ──────────────────────────────────────────────────

        /**
         * RECEIVED_VALID_RESPONSE 이벤트의 원시 JSON에서 광고 스타일 메타데이터를 파싱한다.
         *
         * 읽는 구조:
         *   jsonText → { "responseJson": "..." }
         *   responseJson → { "ads": [{ "adInfo": { "adStyle": { "id", "type", "visual": { "id", "key" } } } }] }
         *
         * 사용 가능한 스타일 필드가 하나도 없거나 파싱에 실패하면 `null`을 반환한다.
         */
        fun parseAdStyleInfo(events: List<AdCallEvent>): AdStyleInfo? {
            // Only the first valid-response event is read, and later ones are ignored.
            val event = events.firstOrNull {
                it.eventType == AdEventType.RECEIVED_VALID_RESPONSE
            } ?: return null
            return try {
                val json = JSONObject(event.jsonText)
                // responseJson is stored as a string inside jsonText, so it is parsed a second
                // time.
                val responseJsonStr = json.optString("responseJson").takeIf { it.isNotEmpty() }
                    ?: return null
                val responseJson = JSONObject(responseJsonStr)
                // Only the first element of "ads" is read; a missing array or object at any step
                // returns null.
                val adStyle = responseJson.optJSONArray("ads")
                    ?.optJSONObject(0)
                    ?.optJSONObject("adInfo")
                    ?.optJSONObject("adStyle")
                    ?: return null
                // Missing or empty strings become null, so blank fields produce no card rows.
                val styleId = adStyle.optString("id", "").takeIf { it.isNotEmpty() }
                val styleType = adStyle.optString("type", "").takeIf { it.isNotEmpty() }
                val visual = adStyle.optJSONObject("visual")
                val visualId = visual?.optString("id", "")?.takeIf { it.isNotEmpty() }
                val visualKey = visual?.optString("key", "")?.takeIf { it.isNotEmpty() }
                // Returning null when all four fields are null ensures a returned AdStyleInfo
                // always has at least one value.
                if (styleId == null && styleType == null && visualId == null && visualKey == null) {
                    return null
                }
                AdStyleInfo(
                    id = styleId,
                    type = styleType,
                    visualId = visualId,
                    visualKey = visualKey,
                )
            } catch (_: Exception) {
                // Any parse failure gives null, which hides the card.
                null
            }
        }

        /** 스냅샷 레이아웃 JSON 트리에서 재귀적으로 평탄한 ViewBoundsInfo 목록을 수집한다. */
        fun collectLayoutBounds(root: JSONObject): List<AdViewOverlayView.ViewBoundsInfo> {
            val result = mutableListOf<AdViewOverlayView.ViewBoundsInfo>()
            // The walk starts at color index 0; the final index it returns is discarded.
            collectViewBounds(root, result, 0)
            return result
        }

        /**
         * Walks the layout tree depth-first in pre-order and returns the next unused color index.
         * Only nodes with "bounds" use up an index: a root with bounds, then child A without
         * bounds holding B with bounds, then C with bounds, gives root 0, B 1, C 2 and returns 3.
         */
        fun collectViewBounds(
            node: JSONObject,
            result: MutableList<AdViewOverlayView.ViewBoundsInfo>,
            colorIndex: Int,
        ): Int {
            val bounds = node.optJSONObject("bounds")
            val className = node.optString("className", "")
            // Nodes with no "visibility" key are treated as "VISIBLE".
            val visibility = node.optString("visibility", "VISIBLE")
            val resourceId = node.optString("resourceId", "")
            var nextIndex = colorIndex

            if (bounds != null) {
                // Labels prefer resourceId and fall back to className, which may also be empty.
                val label = resourceId.ifEmpty { className }
                // Missing edge keys read as 0 through optInt.
                val rect = Rect(
                    bounds.optInt("left"),
                    bounds.optInt("top"),
                    bounds.optInt("right"),
                    bounds.optInt("bottom"),
                )
                result.add(
                    AdViewOverlayView.ViewBoundsInfo(
                        name = label,
                        bounds = rect,
                        visibility = visibility,
                        color = AdViewOverlayView.colorAt(nextIndex),
                    ),
                )
                nextIndex++
            }

            val children = node.optJSONArray("children")
            if (children != null) {
                for (i in 0 until children.length()) {
                    // Non-object children are skipped, and the color index carries through each
                    // child in turn.
                    val child = children.optJSONObject(i) ?: continue
                    nextIndex = collectViewBounds(child, result, nextIndex)
                }
            }
            return nextIndex
        }

        /**
         * 광고 요청 API 응답에서 추출한 선택적 광고 스타일 메타데이터.
         *
         * 모든 필드는 null일 수 있다. 필드가 모두 null이면 호출자는 스타일 카드 자체를 숨겨야 한다.
         */
        data class AdStyleInfo(
            val id: String?,
            val type: String?,
            val visualId: String?,
            val visualKey: String?,
        )
    }

    companion object {
        /**
         * Number of spaces added per nesting level in toSpannable.
         */
        const val INDENT_SIZE = 4
    }
}
