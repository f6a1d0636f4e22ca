/*
 * Drives the main screen's home under Robolectric against a loopback HttpServer, checking search,
 * offline packs, the notice and the page bridge. setUp registers three contexts: a fixed SQLite
 * pack under /packs/, a banner set whose showBanner follows the notice field, and a catch-all that
 * records each request URI and answers autocomplete by echoing q back. The app is pointed at the
 * server through the dict.api.server system property, which tearDown clears. Tests find Compose
 * nodes through HomeScreenTest's semantics helpers, act on them through semantics actions or real
 * touch events, call the page bridge with pagePrompt, and poll with waitForTexts or runUntil.
 * Tests that change stored settings set them back before they end.
 */
package com.nhn.android.naverdic.feature.search

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.offline.storage.VeltaTorStorage
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import com.nhn.android.naverdic.feature.pagePrompt
import com.nhn.android.naverdic.feature.runUntil
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import service.settings.ServiceSettingData

/** The home's search bar: typing asks the dictionary's autocomplete API; the search action opens the result page. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    /**
     * Bound to port 0 so the system picks a free port; every URL the tests build reads it back
     * from server.address.port.
     */
    private lateinit var server: HttpServer
    /**
     * Written by the server's own threads and read by the test thread, hence a copy-on-write list.
     * Only the catch-all context adds to it, so pack and banner requests never appear here.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /** Whether the server's banner set shows the home's top notice. */
    private var notice = false

    @Before
    fun setUp() {
        // A fresh server for each test, so no test sees another's requests or contexts.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Built once before the server starts, so every path under /packs/, whatever follows the
        // prefix, is answered with the same database bytes.
        val pack = pack()
        // Registered without a Content-Type header; the body is the raw database file.
        server.createContext("/packs/") { exchange ->
            exchange.sendResponseHeaders(200, pack.size.toLong())
            // Closing the response body ends the exchange; the length was already sent, so the
            // client reads exactly the pack's size.
            exchange.responseBody.use { it.write(pack) }
        }
        // The body is built at request time, so a test that sets notice before building the screen
        // gets showBanner true.
        server.createContext("/api/dst/banner") { exchange ->
            val body = """{"bgFile":{"name":"bg","type":"css","timeStamp":1},"plrmLang":"EN|KO","showBanner":$notice,
                "locations":[{"locationCode":"ND000055","bannerType":"A"}],
                "nonKeywordContents":[{"locationCode":"ND000055","banners":[{"id":1,"rateWeight":1,"dom":"<p>Offline packs are here</p>"}]}]}""".toByteArray()
            // The length is the byte count of the encoded body, not the string's character count.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // HttpServer routes each request to the context with the longest matching path prefix, so
        // this one only gets what /packs/ and /api/dst/banner do not match.
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            // Takes the raw, undecoded q parameter from the query string: "?x=1&q=app" gives
            // "app". With no q parameter, or no query at all, q is an empty string.
            val q = exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("q=") }?.removePrefix("q=").orEmpty()
            // Returns one suggestion, q followed by "le" ("app" gives "apple"). It carries the
            // meaning "a fruit" and the entry id e1, which the tests read back to tell an online
            // suggestion from a pack one.
            val body = """{"query":["$q"],"items":[[[["${q}le"],[""],[""],["a fruit"],["e1"],["word"]]]]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            // The response length matches the body exactly, so the client never waits for more
            // bytes.
            exchange.responseBody.use { it.write(body) }
        }
        // Contexts are all registered before start, so no early request can miss its handler.
        server.start()
        // The trailing slash lets the app append its paths directly, as the checks on "/ac?" and
        // "/enen…/ac?" expect.
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
    }

    /** An offline pack database: "banana" (entry e2) with its autocomplete row. */
    private fun pack(): ByteArray {
        // Built in the app's cache directory and removed once read, so only the bytes outlive this
        // call.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pack.db")
        // use closes the database, so the file is complete on disk before it is read.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE dict_data (entryId TEXT, autoJson TEXT, detailJson TEXT, expidxEntry TEXT, expidxSubEntry TEXT, expidxPhoneticSymbol TEXT, idxAliasEntryEqual TEXT)")
            // Entry e2 differs from the server's e1, so a suggestion with id e2 can only have come
            // from the pack.
            db.execSQL("INSERT INTO dict_data VALUES ('e2', '{\"expidxEntry\":\"banana\",\"expMeaning\":\"banana\"}', '', 'banana', '', '', '')")
        }
        // The whole SQLite file becomes the body the /packs/ context serves.
        return file.readBytes().also { file.delete() }
    }

    @After
    fun tearDown() {
        // Cleared so the next test's server, on another port, is the one the app talks to.
        System.clearProperty("dict.api.server")
        server.stop(0)
    }

    @Test
    fun typingAsksForSuggestionsAndSearchOpensTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        // Built with setup(), which takes the activity through create, start and resume before the
        // home is looked up.
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        // Waits until the app name is drawn, so the search field exists before it is searched for.
        HomeScreenTest.waitForTexts(home) { it.contains(app.getString(R.string.app_name)) }

        val field = searchField(home)
        // Sets the field's text through its semantics action, as typing would, without a keyboard.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("app"))
        // The search bar's view model (the screen's own, from the fragment) gets the API's suggestion.
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val search = ViewModelProvider(fragment)[SearchViewModel::class.java]
        // Waits for the suggestion round trip rather than asserting at once, since the request
        // runs off the main thread.
        HomeScreenTest.waitForTexts(home) { search.suggestionStateFlow.value.items.isNotEmpty() }
        assertTrue(requests.toString(), requests.any { it.contains("/ac?") && it.contains("q=app") })
        assertEquals(listOf("a fruit"), search.suggestionStateFlow.value.items.map { it.mean })

        // The keyboard's search action opens the result page in the main screen's web view, over the home.
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(controller.get().webView!!).lastLoadedUrl
        assertTrue(page, page.endsWith("search?query=app"))
        // The home is hidden once the result page is shown over it.
        assertEquals(View.GONE, home.visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun aSearchForWordsWithAnAmpersandOpensTheirWholeResultPage() {
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        searchField(home).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("rock & roll"))
        // Waits until the field holds the whole text, so the search action reads "rock & roll" and
        // not a part of it.
        HomeScreenTest.waitForTexts(home) { searchField(home).config.getOrNull(SemanticsProperties.EditableText)?.text == "rock & roll" }
        searchField(home).config[SemanticsActions.OnImeAction].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(controller.get().webView!!).lastLoadedUrl
        // The query is form-encoded, spaces as "+" and the ampersand as "%26", so the ampersand
        // cannot end the query early.
        assertTrue(page, page.endsWith("search?query=rock+%26+roll"))
        controller.pause().stop().destroy()
    }

    @Test
    fun searchAsksForTheFavouriteDictionaryAndOfflineLooksInTheInstalledPack() {
        val app = RuntimeEnvironment.getApplication()
        // The side menu's favourite dictionary, chosen on an earlier run.
        runBlocking { CommonSettingsStore(app).saveSettings("enendict", ServiceSettingData(mainCP = "88218s6e")) }
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val search = ViewModelProvider(fragment)[SearchViewModel::class.java]
        val type = { text: String ->
            searchField(home).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        }
        // Online: the autocomplete of the English dictionary's favourite source.
        type("app")
        HomeScreenTest.waitForTexts(home) { search.suggestionStateFlow.value.items.isNotEmpty() }
        // The request path starts with "enen" followed by the saved mainCP value, so the stored
        // setting chose the source.
        assertTrue(requests.toString(), requests.any { it.startsWith("/enen88218s6e/ac?") && it.contains("q=app") })

        // The page installs a pack, the home's offline button switches to it, and the search looks in the pack.
        val webView = controller.get().webView!!
        val url = "http://127.0.0.1:${server.address.port}/packs/wiktionary_enendict"
        // Asks the page bridge to download the pack from the server's /packs/ context.
        pagePrompt(webView, "veltaTorModule", "startDownloadDb", """{"dbId":"wiktionary_enendict","dbVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackDone")
        // The page's callback, evaluated in the web view, names the pack once the download is
        // done.
        runUntil { shadowOf(webView).lastEvaluatedJavascript == "onPackDone('wiktionary_enendict', '4', '100')" }
        // Only a node at or right of the screen's left edge counts, which skips copies laid out
        // off screen. The text node itself may not be clickable, so the next line walks up its
        // parents until one is.
        var offline = HomeScreenTest.nodes(home) { n -> texts(n) == listOf("Offline") && n.boundsInRoot.left >= 0f }.first()
        while (SemanticsActions.OnClick !in offline.config) offline = offline.parent!!
        offline.config[SemanticsActions.OnClick].action!!.invoke()
        runUntil { ViewModelProvider(fragment)[HomeViewModel::class.java].uiStateFlow.value.isOfflineModeEnable }
        // The search reads its own copy of the flag, which may come after the home's.
        runUntil { SearchViewModel::class.java.getDeclaredField("offlineModeEnabled").apply { isAccessible = true }.getBoolean(search) }
        type("ban")
        // Waits for suggestions with no e1 among them, so leftover online results cannot end the
        // wait.
        HomeScreenTest.waitForTexts(home) { search.suggestionStateFlow.value.items.run { isNotEmpty() && none { it.entryId == "e1" } } }
        assertEquals(listOf("e2"), search.suggestionStateFlow.value.items.map { it.entryId })
        // No request for "ban" reached the server, so the pack alone answered.
        assertTrue(requests.toString(), requests.none { it.contains("q=ban") })
        searchModeLaidOutAndClosedByATapOnClose(controller.get(), home, "Turn off suggestions")
        // No empty database was made under the dictionary's id or code.
        assertTrue(listOf("enendict", "enen").none { File(VeltaTorStorage(app).dbDir, it).exists() })
        controller.pause().stop().destroy()
    }

    @Test
    fun searchModeShowsTheHeaderRowAboveTheFieldAndTheSuggestionsFooterOnScreen() {
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        searchField(home).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("lan"))
        val footer = "Turn off suggestions"
        // The footer's words only show once suggestions are open.
        HomeScreenTest.waitForTexts(home) { it.contains(footer) }
        searchModeLaidOutAndClosedByATapOnClose(controller.get(), home, footer)
        controller.pause().stop().destroy()
    }

    /** Search mode's header row above the field and the suggestions' [footer] on screen; a finger's tap on Close closes the panel. */
    private fun searchModeLaidOutAndClosedByATapOnClose(activity: DicWebviewActivity, home: View, footer: String) {
        // The header row stays at the top of the screen, the field under it.
        val offline = HomeScreenTest.nodes(home) { n -> texts(n) == listOf("Offline") && n.boundsInRoot.left >= 0f }.first().boundsInRoot
        // The header row starts on screen and the field starts at or below its bottom.
        assertTrue(offline.toString(), offline.top >= 0f && searchField(home).boundsInRoot.top >= offline.bottom)
        // The suggestions' footer (its switch's words and Close) ends inside the screen.
        val layout = HomeScreenTest.nodes(home) { it.config.getOrNull(SemanticsProperties.TestTag) == "HomeScreen:motionLayout" }.single().boundsInRoot
        // Of all clickable "Close" nodes, the lowest one on screen is taken as the footer's.
        val close = HomeScreenTest.nodes(home) { n -> texts(n) == listOf("Close") && SemanticsActions.OnClick in n.config }.maxBy { it.boundsInRoot.top }
        // The footer must end within the home's motion layout.
        assertTrue("${close.boundsInRoot} in $layout", close.boundsInRoot.bottom <= layout.bottom)
        // A tap at Close's top edge, where the Wordbook floating button lies under the panel, closes the panel.
        val x = close.boundsInWindow.center.x
        // Two pixels below Close's top edge, the spot where the panel lies over the Wordbook
        // floating button.
        val y = close.boundsInWindow.top + 2f
        val t = SystemClock.uptimeMillis()
        // A real down and up pair at one point, 50 ms apart, so touch dispatch decides what gets
        // the tap rather than a semantics action.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // waitForTexts returns the texts it last saw; the footer must be gone from them.
        assertTrue(footer !in HomeScreenTest.waitForTexts(home) { footer !in it })
    }

    @Test
    fun thePagesHomeCallsTurnOnOfflineAndCloseTheNoticeAndItsBaseCallsAnswer() {
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        val webView = controller.get().webView!!
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val state = { ViewModelProvider(fragment)[HomeViewModel::class.java].uiStateFlow.value }
        // The network type (Robolectric's mobile network) and the ad id (none here) come back to the page.
        assertEquals("1", pagePrompt(webView, "baseModule", "getNetworkStatus", "{}"))
        assertEquals("", pagePrompt(webView, "baseModule", "getADID", "{}"))
        // A call lacking a key, or naming an unknown method, changes nothing.
        pagePrompt(webView, "homeModule", "onShouldCloseNoticeChange", """{"dictId":"enendict"}""")
        pagePrompt(webView, "homeModule", "onShouldCloseNotice", """{"dictId":"enendict","shouldClose":true}""")
        pagePrompt(webView, "homeModule", "onShouldTurnOnOfflineChange", """{"dictId":"enendict","shouldTurnOn":true}""")
        // Offline mode is on: the offline home, not the online one (whose Sources list names Wiktionary and Oxford).
        val online = "Oxford Dictionary of English (Oxford University Press)"
        // Offline home: the flag is on, the online source is not listed, and the offline
        // dictionary's name is.
        val offlineHome = { texts: List<String> -> state().isOfflineModeEnable && online !in texts && texts.contains("Wiktionary English Dictionary") }
        val texts = HomeScreenTest.waitForTexts(home, done = offlineHome)
        // The notice must still be open, so neither the call lacking a key nor the one with an
        // unknown method closed it.
        assertTrue(texts.toString(), offlineHome(texts) && !state().isNoticeClosed)
        pagePrompt(webView, "homeModule", "onShouldCloseNoticeChange", """{"dictId":"enendict","shouldClose":true}""")
        runUntil { state().isNoticeClosed }
        // The stored settings outlive the test: the page sets them back.
        pagePrompt(webView, "homeModule", "onShouldCloseNoticeChange", """{"dictId":"enendict","shouldClose":false}""")
        pagePrompt(webView, "homeModule", "onShouldTurnOnOfflineChange", """{"dictId":"enendict","shouldTurnOn":false}""")
        // Both stored settings must be off again before the activity is torn down.
        runUntil { !state().isNoticeClosed && !state().isOfflineModeEnable }
        controller.pause().stop().destroy()
    }

    @Test
    fun theNoticeThePageReopensShowsItsPageAgain() {
        // Set before the screen is built, so its first banner request shows the notice.
        notice = true
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        val webView = controller.get().webView!!
        // Waits until the notice's HTML is present, then returns it for comparison.
        val shown = { HomeScreenTest.waitForTexts(home) { HomeScreenTest.noticeHtml(home).isNotEmpty() }; HomeScreenTest.noticeHtml(home) }
        val page = shown()
        assertTrue(page.toString(), page.single().contains("Offline packs are here"))
        // Taken while the notice is open, to check that reopening gives back the same Compose
        // texts.
        val texts = HomeScreenTest.composeTexts(home)
        val close = { it: Boolean -> pagePrompt(webView, "homeModule", "onShouldCloseNoticeChange", """{"dictId":"enendict","shouldClose":$it}""") }
        // The page closes the notice, or the notice's own X (its page's bannerModule.onDismiss) does; the page reopens it with its page.
        for (closeIt in listOf({ close(true) }, { pagePrompt(HomeScreenTest.webViews(home).single(), "bannerModule", "onDismiss", "{}") })) {
            closeIt()
            // A closed notice leaves no web view under the home.
            HomeScreenTest.waitForTexts(home) { HomeScreenTest.webViews(home).isEmpty() }
            assertEquals(emptyList<WebView>(), HomeScreenTest.webViews(home))
            close(false)
            // Reopening must give back the very page shown at first.
            assertEquals(page, shown())
            assertEquals(texts, HomeScreenTest.composeTexts(home))
        }
        controller.pause().stop().destroy()
    }

    @Test
    fun thePagesSearchConfigTurnsTheSuggestionsOff() {
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        searchField(home).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("lan"))
        HomeScreenTest.waitForTexts(home) { it.contains("Turn off suggestions") }
        // The result is a JSON string nested inside the JSON argument, hence its escaped quotes.
        val config = { on: Boolean -> pagePrompt(controller.get().webView!!, "searchModule", "onSearchConfigChange", """{"dictId":"enendict","result":"{\"isAutoCompleteEnabled\":$on}"}""") }
        config(false)
        val texts = HomeScreenTest.waitForTexts(home) { it.contains("Turn on suggestions") }
        // Only one of the switch's two labels may be shown at a time.
        assertTrue(texts.toString(), "Turn on suggestions" in texts && "Turn off suggestions" !in texts)
        // The stored setting outlives the test: the page sets it back.
        config(true)
        assertTrue("Turn off suggestions" in HomeScreenTest.waitForTexts(home) { it.contains("Turn off suggestions") })
        controller.pause().stop().destroy()
    }

    @Test
    fun theSuggestionsSwitchTellsThePage() {
        val controller = mainScreenFromLauncher()
        val home = home(controller)
        searchField(home).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("lan"))
        // The decor view of the latest dialog while it is showing; null otherwise, including once
        // it is dismissed.
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        val evaluated = { shadowOf(controller.get().webView!!).lastEvaluatedJavascript.orEmpty() }
        // The switch beside its words asks; OK turns suggestions off (then on again) and tells the main web view's page.
        for ((words, enabled) in listOf("Turn off suggestions" to false, "Turn on suggestions" to true)) {
            HomeScreenTest.waitForTexts(home) { words in it }
            // The row of the switch's words; the switch is found by its centre falling within that
            // row's height.
            val row = HomeScreenTest.nodes(home) { texts(it) == listOf(words) }.first().boundsInRoot
            HomeScreenTest.nodes(home) { SemanticsProperties.ToggleableState in it.config && it.boundsInRoot.center.y in row.top..row.bottom }
                .single().config[SemanticsActions.OnClick].action!!.invoke()
            // The switch does not change the setting itself; it opens a dialog, whose OK is
            // pressed next.
            HomeScreenTest.waitForTexts(home) { dialog() != null }
            HomeScreenTest.waitForTexts(dialog()!!) { "OK" in it }
            // OK is looked up inside the dialog's own window, not the home's.
            HomeScreenTest.nodes(dialog()!!) { n -> texts(n) == listOf("OK") && SemanticsActions.OnClick in n.config }.first().config[SemanticsActions.OnClick].action!!.invoke()
            // The script the main web view must evaluate, with the flag matching this step of the
            // loop.
            val script = "naverDictAppCommonWebApi.setSearchConfig({\"isAutoCompleteEnabled\":$enabled})"
            HomeScreenTest.waitForTexts(home) { evaluated() == script }
            assertEquals(script, evaluated())
        }
        controller.pause().stop().destroy()
    }

    /** The home of the main screen, once drawn. */
    private fun home(controller: ActivityController<DicWebviewActivity>): View =
        controller.get().findViewById<View>(R.id.home_fragment_container)!!.also { home -> HomeScreenTest.waitForTexts(home) { it.contains("Offline") } }

    /** The home's search field, not the one of the closed recent-words drawer (laid out left of the screen). */
    private fun searchField(home: View): SemanticsNode =
        HomeScreenTest.nodes(home) { SemanticsActions.SetText in it.config && it.boundsInRoot.left >= 0f }.first()

    /**
     * Collects a node's own Text values, then its children's depth-first. A node with no Text adds
     * an empty list.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
