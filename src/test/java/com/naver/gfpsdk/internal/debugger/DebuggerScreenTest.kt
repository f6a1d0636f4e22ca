/*
 * Drives the SDK's ad debugger end to end under Robolectric. It loads or prefetches ads against
 * the rule's local ad server, opens the debugger from a plain host activity, and checks what its
 * tabs, pagers and detail screens list. The helpers chain together: openDebugger turns the switch
 * on, confirms the warning dialog and builds the main activity from the intent the host started.
 * openTab then clicks a tab, waitForList polls the view tree for a shown ListView, and texts
 * flattens a row into strings for the assertions. Every wait idles the main looper in 20 ms rounds
 * against a 10 second deadline.
 */
package com.naver.gfpsdk.internal.debugger

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.NativeAd2
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.R
import com.naver.gfpsdk.UnifiedAdApi
import com.naver.gfpsdk.internal.AdLoadListener
import com.naver.gfpsdk.internal.MediationProcessor
import com.naver.gfpsdk.internal.debugger.ui.adlogs.GfpPelnoFenAdLogActivity
import com.naver.gfpsdk.internal.debugger.ui.cachedads.GfpPelnoFenCachedAdDetailActivity
import com.naver.gfpsdk.internal.debugger.ui.main.GfpPelnoFenAdLogsAdapter
import com.naver.gfpsdk.internal.debugger.ui.main.GfpPelnoFenMainActivity
import com.naver.gfpsdk.internal.debugger.ui.sdk.GfpPelnoFenMediationNetworksTabAdapter
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import app.events.AdEventType
import ads.loader.AdException
import ads.loader.AdLoader
import ads.runtime.NasFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Rule
import testhost.AdServerRule
import testhost.idleUntil

/** The ad debugger (PelnoFen): turned on by the app, opened by the SDK, it lists the ad calls the SDK logged. */
@RunWith(RobolectricTestRunner::class)
class DebuggerScreenTest {

    /**
     * Gives each test the local ad server the SDK calls; server is read through a getter, so it
     * always refers to the rule's current server.
     */
    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    @After
    fun tearDown() {
        // The enabled switch is static, so it would otherwise carry into the next test.
        // withTheDebuggerOffTheSdkLogsNothing never sets it and relies on it starting off.
        PelnoFen.setEnabled(false)
        DebugLogger.flush()
    }

    /** An ad call for the home slot, made as the SDK's mediation makes it, until it has failed or picked. */
    private fun loadAd(adCallId: String) {
        // Set only by the three terminal callbacks (adapter loaded, error during the pick, request
        // failed); the other callbacks leave it false, so the loop below keeps waiting through
        // them.
        var done = false
        // Takes the application context, an ad param for the dictionary_home unit, and the
        // caller's call id, which theOpenedDebuggerShowsTheAdCallsTheSdkLogged later passes to
        // openDebugger.
        val processor = MediationProcessor<GfpBannerAdAdapter>(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_home").build(),
            adCallId,
            false,
        )
        processor.requestAds(
            ProductType.BANNER, listOf("BANNER"), setOf(GfpBannerAdAdapter::class.java), 10_000L, false,
            object : AdLoadListener<GfpBannerAdAdapter> {
                override fun onAdReceived(ad: Ad) = Unit
                override fun onAdapterLoaded(adapter: GfpBannerAdAdapter) { done = true }
                override fun onCreativeReady(adException: AdException) = Unit
                override fun onErrorDuringAdapterPick(gfpError: GfpError) { done = true }
                override fun onLoadCancelled() = Unit
                override fun onRequestFailed(gfpError: GfpError) { done = true }
                override fun onResponse(adCallResponse: AdCallResponse) = Unit
            },
        )
        // Each round idles the main looper so posted callbacks run, then sleeps 20 ms to let
        // background work progress. That is at most about 500 rounds (10_000 / 20). On timeout the
        // loop gives up without failing, and the test's own assertions catch a load that never
        // ended.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Cancelled whether or not a callback came, then the logger is flushed, so the call's
        // events are flushed before the test opens the debugger.
        processor.cancel()
        DebugLogger.flush()
    }

    @Test
    fun theOpenedDebuggerShowsTheAdCallsTheSdkLogged() {
        // Turned on before the load, so this call is logged; withTheDebuggerOffTheSdkLogsNothing
        // shows that nothing is logged with it off.
        PelnoFen.setEnabled(true)
        loadAd("home-call-1")
        // setup() runs the plain activity through create, start and resume, so it can show the
        // dialog and start activities.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        PelnoFen.openDebugger(host, "home-call-1")
        // Turned on from code in a release build: the user confirms first.
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Warning", shadowOf(warning).title)
        // Confirming the warning and then idling lets the dialog's click handler run, which is
        // what starts the debugger on the host.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records started activities instead of launching them, so the intent is
        // popped here and used to build the debugger activity by hand.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(GfpPelnoFenMainActivity::class.java.name, intent.component!!.className)
        val debugger = Robolectric.buildActivity(GfpPelnoFenMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val tab = debugger.findViewById<TextView>(R.id.gfp__ad__debugger_tab_ad_logs)!!
        assertEquals("Ad Logs", tab.text.toString())
        val list = debugger.findViewById<ListView>(R.id.gfp__ad__debugger_list)!!
        assertEquals(View.VISIBLE, list.visibility)
        // One row for the one call loaded above.
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        // The row's unit id is the ad unit loadAd passed to the processor.
        assertEquals("dictionary_home", row.findViewById<TextView>(R.id.gfp__ad__debugger_tv_unit_id)!!.text.toString())
    }

    /**
     * Walks the tree depth first and collects each TextView's text in child order, skipping other
     * leaves. For example, a title TextView next to a layout holding two TextViews gives [title,
     * a, b]. Buttons are TextViews and count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the debugger (turned on from code, confirmed) as the SDK opens it. */
    private fun openDebugger(): GfpPelnoFenMainActivity {
        // Same steps as theOpenedDebuggerShowsTheAdCallsTheSdkLogged, but with no call id and
        // without checking the dialog's title.
        PelnoFen.setEnabled(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PelnoFen.openDebugger(host, null)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the intent the confirmed dialog started on the host.
        val debugger = Robolectric.buildActivity(GfpPelnoFenMainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return debugger
    }

    /** Waits for a shown list under [root] that [accept]s; a pager keeps the page next to the shown one laid out too, the shown page comes first. */
    private fun waitForList(root: View, accept: (ListView) -> Boolean): ListView {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            val lists = mutableListOf<ListView>()
            fun collect(view: View) {
                // isShown is true only for a visible, attached view whose ancestors are all
                // visible, so lists in hidden tabs are skipped. Lists are collected depth first,
                // in child order.
                if (view is ListView && view.isShown) lists += view
                if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
            }
            collect(root)
            // Returns the first accepted list, in collection order.
            lists.firstOrNull(accept)?.let { return it }
            // The deadline is checked only after a scan finds nothing. It fails with "no list
            // shown" even when lists are shown but none is accepted.
            assertTrue("no list shown", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the debugger, picks a tab and waits for a shown list with at least [rows] rows. */
    private fun openTab(tabId: Int, rows: Int): ListView {
        val debugger = openDebugger()
        debugger.findViewById<TextView>(tabId)!!.performClick()
        // The tab switch is a fragment transaction: run it so the previous tab's list is hidden.
        shadowOf(Looper.getMainLooper()).idle()
        // A list with no adapter counts as zero rows, so it is never accepted for rows of 1 or
        // more.
        return waitForList(debugger.window.decorView) { (it.adapter?.count ?: 0) >= rows }
    }

    @Test
    fun theSdkTabShowsThePublisherCodeTheAppDeclares() {
        // Waits for at least 3 rows; the app info section is row 0.
        val list = openTab(R.id.gfp__ad__debugger_tab_sdk, 3)

        val appInfo = texts(list.adapter.getView(0, null, list))
        // The section's title is its first text, and the publisher code "dictionary" is among its
        // values.
        assertEquals(list.context.getString(R.string.gfp__ad__debugger_sdk_tab_app_info), appInfo.first())
        assertTrue(appInfo.toString(), appInfo.contains("dictionary"))
    }

    @Test
    fun theSdkTabsPrivacyPageShowsTheConsentTheAppHasNotSet() {
        val sdkPage = openTab(R.id.gfp__ad__debugger_tab_sdk, 3)
        var pager: View = sdkPage
        // Climbs the parents from the SDK tab's list to the ViewPager holding its pages; item 1 is
        // the privacy page.
        while (pager !is androidx.viewpager.widget.ViewPager) pager = pager.parent as View
        pager.currentItem = 1

        // The pager lays out the mediation page next to it too; the privacy page lists on the debugger's list adapter.
        val list = waitForList(pager) { it !== sdkPage && it.adapter is DebuggerListViewAdapter && it.adapter.count >= 5 }
        // Row 1 is the GDPR row: its title first, then its value.
        val gdpr = texts(list.adapter.getView(1, null, list))
        assertEquals(list.context.getString(R.string.gfp__ad__debugger_sdk_tab_privacy_gdpr), gdpr.first())
        assertTrue(gdpr.toString(), gdpr.contains("Not Set"))
    }

    @Test
    fun theSdkTabsMediationPageShowsWhichNetworksTheAppCarries() {
        val sdkPage = openTab(R.id.gfp__ad__debugger_tab_sdk, 3)
        var pager: View = sdkPage
        while (pager !is androidx.viewpager.widget.ViewPager) pager = pager.parent as View
        pager.currentItem = 2

        // Only the mediation page uses this adapter, so the adapter type alone tells it apart from
        // the other laid-out pages.
        val list = waitForList(pager) { it.adapter is GfpPelnoFenMediationNetworksTabAdapter && it.adapter.count > 0 }
        val rows = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
        val notInstalled = list.context.getString(R.string.gfp__ad__debugger_sdk_tab_mediation_not_installed)
        // The NDA provider is built into the app; the Meta Audience Network adapter is not.
        val nda = rows.single { "Naver Ad" in it }
        assertFalse(nda.toString(), notInstalled in nda)
        val meta = rows.single { "Meta Audience Network" in it }
        assertTrue(meta.toString(), notInstalled in meta)

        // Opened, the NDA row lists the ad kinds it has adapters for: native and rewarded among them, video not.
        val ndaRow = rows.indexOf(nda)
        // Clicking the header opens the row. The row is then drawn again from the adapter, so the
        // texts read below come from the opened state.
        list.adapter.getView(ndaRow, null, list).findViewById<View>(R.id.gfp__ad__debugger_sdk_item_mediation_network_header)!!.performClick()
        val kinds = texts(list.adapter.getView(ndaRow, null, list))
        val kind = { id: Int -> list.context.getString(id) }
        assertTrue(kinds.toString(), kind(R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_native) in kinds)
        assertTrue(kinds.toString(), kind(R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_rewarded) in kinds)
        assertFalse(kinds.toString(), kind(R.string.gfp__ad__debugger_sdk_tab_mediation_adapter_video) in kinds)
    }

    @Test
    fun aRowOfTheAdLogsTabOpensTheCallsAdLogScreen() {
        PelnoFen.setEnabled(true)
        loadAd("home-call-3")
        val debugger = openDebugger()
        // The main activity opens on the ad logs list, so no tab click is needed.
        val logs = debugger.findViewById<ListView>(R.id.gfp__ad__debugger_list)!!

        // Clicking the row starts the ad log screen on the debugger activity, not on the host.
        logs.adapter.getView(0, null, logs).performClick()
        val intent = shadowOf(debugger).nextStartedActivity
        assertEquals(GfpPelnoFenAdLogActivity::class.java.name, intent.component!!.className)
        val adLog = Robolectric.buildActivity(GfpPelnoFenAdLogActivity::class.java, intent).setup().get()

        // The overview page: the call's state, then its summary with the ad unit.
        val overview = waitForList(adLog.window.decorView) { (it.adapter?.count ?: 0) >= 2 }
        // Row 1 is the summary, after the state row.
        val summary = texts(overview.adapter.getView(1, null, overview))
        assertEquals(adLog.getString(R.string.gfp__ad__debugger_ad_log_tab_summary), summary.first())
        assertTrue(summary.toString(), summary.contains("dictionary_home"))
    }

    @Test
    fun theAdLogScreensParamsPageShowsTheSdkUserAndTestModeSettings() {
        PelnoFen.setEnabled(true)
        loadAd("home-call-4")
        val debugger = openDebugger()
        val logs = debugger.findViewById<ListView>(R.id.gfp__ad__debugger_list)!!
        logs.adapter.getView(0, null, logs).performClick()
        val adLog = Robolectric.buildActivity(GfpPelnoFenAdLogActivity::class.java, shadowOf(debugger).nextStartedActivity).setup().get()
        var pager: View = waitForList(adLog.window.decorView) { (it.adapter?.count ?: 0) >= 2 }
        while (pager !is androidx.viewpager.widget.ViewPager) pager = pager.parent as View
        // Item 3 is the params page; the pager may still keep other pages laid out, so the list is
        // picked by its content below.
        pager.currentItem = 3

        val title = { id: Int -> adLog.getString(id) }
        val sectionsOf = { list: ListView -> (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) } }
        // Accepts only a list whose rows include the SDK settings section title, which tells the
        // params page apart from its neighbours.
        val list = waitForList(pager) { l -> l.adapter is DebuggerListViewAdapter && sectionsOf(l).any { it.firstOrNull() == title(R.string.gfp__ad__debugger_ad_log_tab_sdk_settings) } }
        val sections = sectionsOf(list)
        val testMode = sections.single { it.first() == title(R.string.gfp__ad__debugger_ad_log_tab_test_mode_settings) }
        assertTrue(testMode.toString(), testMode.containsAll(listOf("GFP", "False")))
        // The user has no country set: the row shows N/A.
        val user = sections.single { it.first() == title(R.string.gfp__ad__debugger_ad_log_tab_user_settings) }
        // In texts order a value follows its label, so the entry after "country" is its value. If
        // the label were missing, indexOf gives -1 and the check reads entry 0, the section title,
        // and fails.
        assertEquals(user.toString(), "N/A", user[user.indexOf("country") + 1])
        val sdk = sections.single { it.first() == title(R.string.gfp__ad__debugger_ad_log_tab_sdk_settings) }
        assertTrue(sdk.toString(), sdk.contains("Mute Audio"))
    }

    @Test
    fun theDeviceTabShowsTheNetworkPermissionsHardwareAndApp() {
        // Waits for all four sections: network, permissions, hardware and app, in that order.
        val list = openTab(R.id.gfp__ad__debugger_tab_device, 4)
        val debugger = list.context
        val sections = (0 until 4).map { texts(list.adapter.getView(it, null, list)) }
        assertEquals(debugger.getString(R.string.gfp__ad__debugger_device_section_network), sections[0].first())
        assertEquals(debugger.getString(R.string.gfp__ad__debugger_device_section_app), sections[3].first())
        // The hardware section tells whether the device is rooted.
        assertTrue(sections[2].toString(), sections[2].contains(debugger.getString(R.string.gfp__ad__debugger_device_rooted)))
        // The app section lists the running app's package name.
        assertTrue(sections[3].toString(), sections[3].contains(debugger.packageName))
    }

    /** Puts the feed's native ad in the disk cache through a prefetch, as the cached ads tab shows it. */
    private fun prefetchFeedAd(): android.app.Application {
        // Makes the server answer dictionary_feed with an NDA native ad, creative
        // dict-feed-creative-1.
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        val context = RuntimeEnvironment.getApplication()
        var prefetched = false
        AdLoader.prefetch(
            context, AdParam.Builder().setAdUnitId("dictionary_feed").build(), ads.loader.NativeAdType.Native,
            object : AdLoader.PrefetchCallback {
                override fun onSuccess() { prefetched = true }
                // Rethrows the prefetch's error rather than leaving prefetched false.
                override fun onError(error: AdException) = throw error
            },
        )
        // Waits for onSuccess; the disk cache then holds the ad for the cached ads tab or a later
        // load.
        idleUntil { prefetched }
        // Returned so callers can delete the disk cache under its cache dir.
        return context
    }

    @Test
    fun theCachedAdsTabListsAPrefetchedAdAndOpensIt() {
        val context = prefetchFeedAd()

        val list = openTab(R.id.gfp__ad__debugger_tab_cached_ads, 1)
        val rowView = list.adapter.getView(0, null, list)
        val row = texts(rowView)
        // The ad unit, its connection (the cache's ads are mediated by the server) and one cached ad.
        assertTrue(row.toString(), row.containsAll(listOf("dictionary_feed", "s2s", "1 item")))

        // The row opens the cached ad screen: a page per cached answer, its summary first.
        rowView.performClick()
        // The list's context is the debugger activity, which is what starts the detail screen.
        val intent = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(GfpPelnoFenCachedAdDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(GfpPelnoFenCachedAdDetailActivity::class.java, intent).setup().get()
        val page = waitForList(detail.window.decorView) { (it.adapter?.count ?: 0) >= 2 }
        val summary = texts(page.adapter.getView(0, null, page))
        // The disk cache is deleted before the assertions, so a failing assertion cannot leave the
        // cached ad for later tests.
        java.io.File(context.cacheDir, "gfp_ad_cache").deleteRecursively()
        assertTrue(summary.toString(), summary.containsAll(listOf("dictionary_feed", "NDA", "NN")))
    }

    @Test
    fun aCacheHitsAdLogShowsThePrefetchItsAdCameFrom() {
        // Turned on before the prefetch, so both the prefetch and the later hit are logged.
        PelnoFen.setEnabled(true)
        val context = prefetchFeedAd()
        // A load with autoReload (the disk cache first), as the SDK's ad manager makes it: a cache hit.
        val api = UnifiedAdApi(context, AdParam.Builder().setAdUnitId("dictionary_feed").build())
        var loaded: NativeAd2? = null
        // Records the native ad the load delivers; the wait below ends on it.
        api.setNativeOptions(NativeAdOptions.Builder().build()) { loaded = it }
        api.setAutoReload(true)
        api.requestLoad(null)
        idleUntil { loaded != null }
        // Flushed so getAdCallEvents sees the hit's events; first throws if no event is a cache
        // hit.
        DebugLogger.flush()
        val hitCallId = DebugLogger.getAdCallEvents().first { it.eventType == AdEventType.CACHE_HIT }.callId

        // The list shows the hit and the prefetch it consumed as one row, the hit's; it opens the hit's ad log.
        val debugger = openDebugger()
        val logs = debugger.findViewById<ListView>(R.id.gfp__ad__debugger_list)!!
        // Each row's item is a group keyed by its primary call id; single proves the hit appears
        // in exactly one row.
        val row = (0 until logs.adapter.count).single { (logs.adapter.getItem(it) as GfpPelnoFenAdLogsAdapter.AdCallGroup).primaryAdCallId == hitCallId }
        logs.adapter.getView(row, null, logs).performClick()
        val adLog = Robolectric.buildActivity(GfpPelnoFenAdLogActivity::class.java, shadowOf(debugger).nextStartedActivity).setup().get()
        var pager: View = waitForList(adLog.window.decorView) { (it.adapter?.count ?: 0) >= 2 }
        while (pager !is androidx.viewpager.widget.ViewPager) pager = pager.parent as View
        // Item 1 is the logs page with the cache events.
        pager.currentItem = 1

        // The logs page's cache events: the hit's own, and the prefetch's that put the ad on disk.
        val rowsOf = { list: ListView -> (0 until list.adapter.count).flatMap { texts(list.adapter.getView(it, null, list)) } }
        val list = waitForList(pager) { it.adapter is DebuggerListViewAdapter && adLog.getString(R.string.gfp__ad__debugger_ad_log_tab_cache_events) in rowsOf(it) }
        // Cleanup runs before the assertions, for the same reason as in
        // theCachedAdsTabListsAPrefetchedAdAndOpensIt: the cache and the ad API must not outlive a
        // failure.
        java.io.File(context.cacheDir, "gfp_ad_cache").deleteRecursively()
        api.destroy()
        val rows = rowsOf(list)
        assertTrue(rows.toString(), adLog.getString(R.string.gfp__ad__debugger_cache_hit) in rows)
        assertTrue(rows.toString(), adLog.getString(R.string.gfp__ad__debugger_cache_prefetch_success) in rows)
    }

    @Test
    fun withTheDebuggerOffTheSdkLogsNothing() {
        // The switch is never turned on here; tearDown leaves it off after every other test.
        loadAd("home-call-2")

        assertTrue(DebugLogger.getAdCallEvents().isEmpty())
    }

    @Test
    fun whenTheAdServerAllowsThePublisherTheDebuggerOpensWithoutCode() {
        // Makes the server allow the "dictionary" publisher when the debugger asks.
        server.debuggerPublishers += "dictionary"
        // The publisher code is the manifest's meta-data, read at process start.
        NasFlags.initialized = false
        NasFlags.initialize(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // No setEnabled call and no dialog: the server's answer alone must open the debugger.
        PelnoFen.openDebugger(host, null)
        val deadline = System.currentTimeMillis() + 10_000
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity below still
        // returns it. idleFor moves the clock 100 ms per round, so delayed messages can run.
        while (shadowOf(host).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            // The progress dialog stays up for a moment before the result is shown.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }

        // single proves exactly one debugger request was made.
        val request = server.requests.single { it.startsWith("GET /adDebugger/v1") }
        assertTrue(request, request.contains("publisherCd=dictionary"))
        val intent = shadowOf(host).nextStartedActivity
        assertNotNull(intent)
        assertEquals(GfpPelnoFenMainActivity::class.java.name, intent.component!!.className)
        // The server's answer switches the mode and turns the debugger on; tearDown turns it off
        // again.
        assertEquals(PelnoFen.Mode.SERVER, PelnoFen.mode)
        assertTrue(PelnoFen.isEnabled())
    }
}
