/*
 * Checks what the app's start does for a new user against one loopback HttpServer. It covers the
 * popup notice on the main screen, an age-restriction dialog driven by remote config defaults, the
 * dictionary-info files and event popup the start fetches, and the push items that settings builds
 * from the server's config. The companion starts the server once for the class, publishes its
 * address in the dict.server and dict.api.server system properties before any test, and clears
 * them after the last test. Tests poll with waitFor, which advances Compose snapshots and the main
 * looper until a condition holds, and they read Compose dialogs through their semantics trees via
 * dialogNodes, shows and tap.
 */
package com.nhn.android.naverdic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dictionary.AppEnvironment
import app.remoteconfig.FirebaseRemoteConfig
import com.nhn.android.naverdic.dialogfragments.EventPopupFragment
import com.nhn.android.naverdic.settings.SettingActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start's checks as a new user meets them on the main screen and in settings. One loopback
 * server is the dictionary's API (notices, remote config) and its dictionary-info host; it is named
 * before the app starts, as the remote config is asked at the start.
 */
@RunWith(RobolectricTestRunner::class)
class StartChecksTest {
    /**
     * A getter, so each test gets its own application instead of one held from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() brings the main screen to resumed and visible, which starts the network work the
     * tests then wait on.
     */
    private fun mainScreen() = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup().get()

    /**
     * Polls for up to 30 seconds of wall time, then asserts once more, so a condition that turns
     * true on the last round still passes and one that never does fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            // Pushes state written outside a composition to Compose, so that dialogs recompose
            // while the test thread is polling.
            Snapshot.sendApplyNotifications()
            // Advances the paused main-looper clock by 100 ms, which also runs delayed main-thread
            // work that falls due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A real pause that lets background threads, such as HTTP calls to the loopback
            // server, make progress.
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    /** The Compose nodes of the dialogs on screen. */
    private fun dialogNodes(): List<SemanticsNode> {
        // Searches the view tree for Compose roots (ViewRootForTest) and does not descend below
        // the first one found on each branch.
        fun roots(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // The node followed by all of its descendants, depth-first.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Takes only dialogs that are still showing, and measures and lays out each Compose root
        // before reading its semantics, so the tree reflects the latest state.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
            .flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Joins a node's Text entries with the default ", " separator; a node with no Text gives "".
     */
    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /**
     * Matches exactly, so the text must equal a node's whole joined text.
     */
    private fun shows(text: String) = dialogNodes().any { text(it) == text }

    private fun tap(text: String) {
        // first throws if no dialog node has exactly this text.
        var node: SemanticsNode? = dialogNodes().first { text(it) == text }
        // The node with the text may carry no click action of its own, so the loop walks up to the
        // nearest ancestor that has one; if no ancestor has one, node becomes null and the !!
        // fails.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun configFetched() = !app.getSharedPreferences("REMOTE_CONFIG_PRE", 0).getString("REMOTE_CONFIG_RESULT_KEY", "").isNullOrEmpty()

    @Test
    fun theMainScreenShowsThePopupNoticeAndReadMoreOpensItsLink() {
        mainScreen()
        // This text is the appPopupContent of the notice served at /dictapp/list.
        waitFor { shows("Service stops at night") }
        tap("Read more")
        // Drains every recorded activity start (the sequence ends when none are left) and keeps
        // the last one that carries the browser URL extra; last throws if no start carries it.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last { it.hasExtra("COMPACT_BROWSER_URL_TAG") }
        // The opened URL is the appLink of that same notice.
        assertEquals("https://notice.example/1", opened.getStringExtra("COMPACT_BROWSER_URL_TAG"))
        // Tapping "Read more" must also close the notice dialog.
        waitFor { !shows("Service stops at night") }
    }

    @Test
    fun anAgeRestrictionShowsItsDialogWhoseButtonLeavesTheApp() {
        // Each call starts again from all three keys switched off, and the pairs given replace
        // those keys, since the later entry of a map sum wins.
        fun remoteConfig(vararg values: Pair<String, Any>) {
            FirebaseRemoteConfig.remoteConfig.setDefaultsAsync(
                mapOf("ageSignalsEnabled" to false, "fakeVerifierEnabled" to false, "fakeAgeSignalsConfig" to "") + values
            )
            FirebaseRemoteConfig.fetchAndActivate()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // PENDING as the fake verifier's answer is expected to bring up the approval-pending
        // dialog.
        remoteConfig("ageSignalsEnabled" to true, "fakeVerifierEnabled" to true, "fakeAgeSignalsConfig" to "PENDING")
        // The finally block restores the switched-off defaults for later tests in the same
        // process.
        try {
            val main = mainScreen()
            waitFor { shows(app.getString(R.string.age_signals_approval_pending_popup_title)) }
            tap(app.getString(R.string.age_signals_approval_pending_popup_confirm))
            // The dialog's confirm button finishes the main screen.
            assertTrue(main.isFinishing)
        } finally {
            remoteConfig()
        }
    }

    @Test
    fun theStartTakesNewerDictionaryInfoAndShowsTheConfigsEventPopup() {
        // Kept so that the finally block can put back the process-wide value.
        val assets = AppEnvironment.assetBaseUrl
        // Points asset downloads at the loopback server's root, which serves version_info.json and
        // dict_info.json; the property has no trailing slash, so one is added here.
        AppEnvironment.assetBaseUrl = System.getProperty("dict.server") + "/"
        try {
            // The main screen is built only after the remote config response, which carries
            // popup_message, is stored.
            waitFor { configFetched() }
            val main = mainScreen()
            waitFor { main.supportFragmentManager.findFragmentByTag(EventPopupFragment.eventPopupFragmentTag) != null }
            val popup = main.supportFragmentManager.findFragmentByTag(EventPopupFragment.eventPopupFragmentTag)!!
            // The fragment's URL argument is the event_page_url from CONFIG.
            assertEquals("https://event.example/ev-1", popup.requireArguments().getString(EventPopupFragment.eventUrlTag))
            val dir = File(app.filesDir, "alldictinfo")
            // Waits until the start has written the served version file, then expects the
            // dictionary file beside it to hold the served body byte for byte.
            waitFor { File(dir, "version_info.json").readText() == VERSION_INFO }
            assertEquals(DICT_INFO, File(dir, "dict_info.json").readText())
        } finally {
            AppEnvironment.assetBaseUrl = assets
        }
    }

    @Test
    fun theServersConfigGivesSettingsItsPushItems() {
        // Settings is built only after the config that carries push_setting_info is stored.
        waitFor { configFetched() }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        // The container that holds one row per push service.
        val items = settings.binding.pushSettingLayout.pushServiceContainer
        // CONFIG lists one active push service, so exactly one row is expected.
        assertEquals(1, items.childCount)
        assertEquals("Conversation reminders", items.getChildAt(0).findViewById<TextView>(R.id.com_push_setting_item_title_tv)!!.text.toString())
    }

    companion object {
        const val VERSION_INFO = """{"dict_info":999999}"""
        const val DICT_INFO = """{"enkodict":{"link":"https://en.dict.example/","type":"dict","name":{"en":{"title":"English"}},"oth":null}}"""
        /**
         * The config body served at /remote-config: no stopped services, one event popup and one
         * push service.
         */
        private val CONFIG = """{"stopped_service":[],"dict_search_link_prefix":{},
            "popup_message":{"event_uuid":"ev-1","event_page_url":"https://event.example/ev-1","expire_date":"2999-12-31"},
            "push_setting_info":{"push_services":[{"supported_min_app_ver_android":"1","is_active":1,
              "push_setting_name":{"en":{"title":"Conversation reminders"}},"push_setting_page":"https://push.example/conversation"}]}}"""
        private val NOTICES = """{"item":[{"id":1,"title":"Maintenance","contents":"c1","appNoticeCode":"NORMAL","appPopupDisplay":true,
            "appPopupContent":"Service stops at night","appLink":"https://notice.example/1","regDate":"2026-01-02 10:00:00"}],"pageInfo":null}"""
        /**
         * Null until startServer runs, which is why stopServer uses a safe call.
         */
        private var server: HttpServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port, which is read back from address afterwards.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // One context serves every path and dispatches on the path's suffix, so whatever
                // prefix the app puts before these names does not matter.
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    val body = when {
                        path.endsWith("/dictapp/list") -> NOTICES
                        path.endsWith("/remote-config") -> CONFIG
                        path.endsWith("/version_info.json") -> VERSION_INFO
                        path.endsWith("/dict_info.json") -> DICT_INFO
                        else -> null
                    }?.toByteArray()
                    // A length of -1 sends the 404 with no body, while a 200 announces the exact
                    // byte count.
                    exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                    // Closing the response stream ends the exchange, including the bodiless 404.
                    exchange.responseBody.use { out -> body?.let { out.write(it) } }
                }
                start()
                // Set only after start(), once the chosen port is known; dict.api.server carries a
                // trailing slash and dict.server does not.
                System.setProperty("dict.server", "http://127.0.0.1:${address.port}")
                System.setProperty("dict.api.server", "http://127.0.0.1:${address.port}/")
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Clears the properties before stopping, and stop(0) returns without waiting for open
            // exchanges.
            System.clearProperty("dict.server")
            System.clearProperty("dict.api.server")
            server?.stop(0)
        }
    }
}
