package com.nhn.android.naverdic.feature.torrolio

import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.TestDictApplication
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import com.nhn.android.naverdic.feature.pagePrompt
import com.nhn.android.naverdic.feature.runUntil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowDialog

/**
 * The home's recent-words drawer for a signed-in reader, from the launcher: the page reports the
 * words the reader looks up and the reader's agreement to the wordbook terms through the main
 * screen's prompt bridge; the drawer lists the words, its star makes a favourite, and the star and
 * the auto-save switch reach the page. The wordbook API is a loopback server.
 */
@RunWith(RobolectricTestRunner::class)
class TorroLioDrawerTest {
    private lateinit var server: HttpServer

    private fun word(id: String, name: String) = JSONObject.quote(
        """{"id":"$id","callbackURL":"https://dict.example/entry/$id","dictType":"enendict","entryDirType":"word",
           "entryName":"$name","mean":"m-$name","sortMark":0,"status":"RECENT","type":"word","updateTime":"2026-01-01"}"""
    )

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/api/wordbook/agreement" -> """{"data":true}"""
                "/api/wordbook/list" -> """{"data":{"m_items":[{"id":"wb-recent","wordbookType":1,"default":true},
                    {"id":"wb-fav","wordbookType":3,"default":false}]}}"""
                else -> "{}"
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        ScriptsWebView.scripts.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty("dict.api.server")
        server.stop(0)
    }

    /** Every node of the Compose content under [view]. */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> {
            fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The topmost Compose node under [view] that shows [text]. */
    private fun shown(view: View, text: String): SemanticsNode =
        nodes(view).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.minBy { it.boundsInRoot.top }

    /** Taps [n], or the nearest node above it that takes a tap. */
    private fun tap(n: SemanticsNode) {
        var node: SemanticsNode? = n
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aSignedOutReaderIsAskedToSignInAndOfflineFavouritesAskBeforeGoingOnline() {
        val controller = mainScreenFromLauncher()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val drawer = ViewModelProvider(fragment)[TorroLioViewModel::class.java]

        // Signed out, the drawer asks the reader to sign in; its link has a width and opens the sign-in screen.
        HomeScreenTest.waitForTexts(home) { it.contains("Log in to see your saved words.") }
        val message = shown(home, "Log in to see your saved words.").boundsInRoot
        // The link is the "Log in" centred under the message (the home's footer and the side menu have their own).
        val link = nodes(home).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Log in" } == true &&
            n.boundsInRoot.top >= message.bottom && n.boundsInRoot.left >= message.left && n.boundsInRoot.right <= message.right }
            .minBy { it.boundsInRoot.top }
        assertTrue(link.boundsInRoot.toString(), link.boundsInRoot.width > 0f)
        link.config[SemanticsActions.OnClick].action!!.invoke()
        runUntil { shadowOf(controller.get()).peekNextStartedActivityForResult()?.requestCode == LoginManager.LOGIN_REQUEST_CODE }

        // The reader signs in (through the sign-in library's stand-in server) and keeps offline mode on.
        NidLoginPreferenceManager.accountInfoNaverFullId = "reader"
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()
        runUntil { drawer.uiState.value.isLoggedIn }
        drawer.setOfflineModeEnabled(true)
        runUntil { drawer.uiState.value.isOfflineEnabled }

        // In the favourites tab, going online asks first; OK turns offline mode off.
        tap(shown(home, "Favourites"))
        HomeScreenTest.waitForTexts(home) { it.contains("Go to Online RECENTS") }
        tap(shown(home, "Go to Online RECENTS"))
        val popup = { ShadowDialog.getLatestDialog()?.window?.decorView }
        // The popup's state change reaches the screen with the snapshot's apply notifications, which the
        // host does not send on its own once an earlier test has shown a screen in this JVM.
        runUntil { Snapshot.sendApplyNotifications(); popup()?.let { nodes(it) }.orEmpty().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Favourites need the online dictionary. Go online?" } == true } }
        tap(shown(popup()!!, "OK"))
        runUntil { !drawer.uiState.value.isOfflineEnabled }
        controller.pause().stop().destroy()
    }

    @Test
    fun wordsThePageReportsFillTheDrawerAStarMakesAFavouriteAndAutoSaveReachesThePage() {
        // The reader is signed in when the app starts (through the sign-in library's stand-in server).
        NidLoginPreferenceManager.accountInfoNaverFullId = "reader"
        TestDictApplication.loginManagerAsAtStart()
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()

        val controller = mainScreenFromLauncher()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        val webView = controller.get().webView!!
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val drawer = ViewModelProvider(fragment)[TorroLioViewModel::class.java]
        val page = { method: String, params: String -> pagePrompt(webView, "torroLioModule", method, params) }
        runUntil { drawer.uiState.value.isLoggedIn }

        // The reader agrees to the wordbook terms on the page; the wordbooks then come from the API.
        page("onWordbookAgreementClosed", """{"isAgree":true}""")
        runUntil { drawer.buildTorroLioUrl(0, false).endsWith("&wbId=wb-recent&name=i18n_recent") }

        // The page reports two looked-up words; the drawer lists them, the latest first.
        page("onAddTorroLio", """{"dictId":"enendict","word":${word("w1", "apple")}}""")
        runUntil { drawer.recentWords.value.isNotEmpty() }
        page("onAddTorroLio", """{"dictId":"enendict","word":${word("w2", "banana")}}""")
        HomeScreenTest.waitForTexts(home) { it.containsAll(listOf("apple", "banana")) }
        assertEquals(listOf("banana", "apple"), drawer.recentWords.value.map { it.entryName })

        // The star beside "apple" makes it a favourite: the home says so and the page adds it to
        // the reader's favourites wordbook.
        var row: SemanticsNode? = nodes(home).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "apple" } == true }
        while (row!!.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
        row.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        val texts = HomeScreenTest.waitForTexts(home) { it.contains("Added to your favourites.") && drawer.favoriteWords.value.isNotEmpty() }
        assertTrue(texts.toString(), texts.contains("Added to your favourites."))
        assertEquals(listOf("apple"), drawer.favoriteWords.value.map { it.entryName })
        assertEquals("""naverDictAppCommonWebApi.changeFavoriteWord("wb-fav", "w1", "enendict")""", shadowOf(webView).lastEvaluatedJavascript)

        // The drawer's auto-save switch asks the page to save every recent word into the default wordbook.
        drawer.setEnableAutoSaveRecent(true)
        runUntil { shadowOf(webView).lastEvaluatedJavascript == """naverDictAppCommonWebApi.saveAllWordsToWordbook("wb-recent", true)""" }

        // The page's all-words answer, posted through its naverDictAppBridge, replaces the drawer's list.
        val bridge = shadowOf(webView).getJavascriptInterface("naverDictAppBridge")!!
        val cherry = JSONTokener(word("w3", "cherry")).nextValue()
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"module":"torroLioModule","action":"onGetAllWords","payload":{"dictId":"enendict","result":[$cherry]}}""")
        runUntil { drawer.recentWords.value.map { it.entryName } == listOf("cherry") }
        controller.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [ScriptsWebView::class])
    fun aStartFromTheLauncherAsksThePageForItsWordsSignature() {
        val controller = mainScreenFromLauncher()
        runUntil { ScriptsWebView.scripts.contains("naverDictAppCommonWebApi.getTorroLioSignature()") }
        controller.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [ScriptsWebView::class])
    fun signingInAsksThePageForTheReadersWords() {
        val controller = mainScreenFromLauncher()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { it.contains("Offline") }
        val signature = "naverDictAppCommonWebApi.getTorroLioSignature()"
        val before = ScriptsWebView.scripts.count { it == signature }

        // The reader signs in on the running app (through the sign-in library's stand-in server).
        NidLoginPreferenceManager.accountInfoNaverFullId = "reader"
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()
        runUntil { ScriptsWebView.scripts.count { it == signature } > before }
        controller.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [ScriptsWebView::class])
    fun offlineModeReachesThePageThenTheDrawersSettings() {
        val controller = mainScreenFromLauncher()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val home = ViewModelProvider(fragment)[HomeViewModel::class.java]
        runUntil { home.uiStateFlow.value.gallaNo != null }

        // Offline mode on, as the header's offline button turns it on once an offline dictionary
        // is installed: the page hears it for the dictionary, then gets the drawer's stored settings.
        home.setOfflineEnabled(true)
        val offline = """naverDictAppCommonWebApi.setOfflineMode(true, "enendict")"""
        val scripts = ScriptsWebView.scripts
        runUntil { synchronized(scripts) { scripts.indexOf(offline).let { it >= 0 && it + 1 < scripts.size } } }
        val next = synchronized(scripts) { scripts[scripts.indexOf(offline) + 1] }
        assertTrue(next, next.startsWith("""naverDictAppCommonWebApi.setTorroLioConfig({"shouldShowRedPoint":"""))
        controller.pause().stop().destroy()
    }

    @Test
    fun choosingRecentsClearsTheRedPointForGood() {
        val drawerOf = { controller: ActivityController<DicWebviewActivity> ->
            ViewModelProvider(controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!)[TorroLioViewModel::class.java]
        }
        val controller = mainScreenFromLauncher()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        val drawer = drawerOf(controller)
        HomeScreenTest.waitForTexts(home) { it.contains("Recent words") }

        // The page's config turns the red point on the Recents tab on.
        val config = JSONObject.quote("""{"shouldShowRedPoint":true,"isUsed":true}""")
        pagePrompt(controller.get().webView!!, "torroLioModule", "onTorroLioConfigChange", """{"dictId":"enendict","result":$config}""")
        runUntil { drawer.uiState.value.shouldShowRedPoint }

        // Choosing the drawer's Recents tab clears it (the home's header has the same word beside its drawer button).
        tap(nodes(home).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Recent words" } == true }
            .mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
            .single { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab })
        runUntil { !drawer.uiState.value.shouldShowRedPoint }
        controller.pause().stop().destroy()

        // A new start reads the stored config (isUsed says it has loaded): the point stays off.
        val again = mainScreenFromLauncher()
        val drawerAgain = drawerOf(again)
        runUntil { drawerAgain.uiState.value.isTorroLioUsed }
        assertFalse(drawerAgain.uiState.value.shouldShowRedPoint)
        again.pause().stop().destroy()
    }

    /** Robolectric's web view that also keeps every script the app runs in it, in order. */
    @Implements(WebView::class)
    class ScriptsWebView : ShadowWebView() {
        @Implementation
        public override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
            scripts += script.orEmpty()
            super.evaluateJavascript(script, callback)
        }

        companion object {
            val scripts: MutableList<String> = Collections.synchronizedList(mutableListOf())
        }
    }
}
