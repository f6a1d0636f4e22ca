package com.nhn.android.naverdic.feature.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.navercorp.nid.login.StandIn
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen opens with the Compose home (HomeFragment hosting HomeScreen). */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun mainScreenShowsTheHome() {
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)
        assertTrue(fragment is HomeFragment)
        val texts = waitForTexts(fragment!!.requireView()) { it.contains(app.getString(R.string.app_name)) }
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_name)))
        controller.pause().stop().destroy()
    }

    @Test
    fun theHomeShowsItsCardsWithTheDictionaryServersData() {
        // The dictionary API on loopback: the home's banner set, today's listens and the word quiz.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val requests = CopyOnWriteArrayList<String>()
        var showBanner = true
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += path
            val body = when {
                // The banner set is shown in English and Korean, the app's languages here.
                path.endsWith("api/dst/banner") -> """{"bgFile":{"name":"bg","type":"css","timeStamp":1},"plrmLang":"EN|KO","showBanner":$showBanner,
                    "locations":[{"locationCode":"ND000055","bannerType":"A"},{"locationCode":"ND000033","bannerType":"F"}],
                    "nonKeywordContents":[{"locationCode":"ND000055","banners":[{"id":1,"rateWeight":1,"dom":"<p>Offline packs are here</p>"},{"id":2,"rateWeight":1,"dom":"<p>and voices</p>"}]},
                                          {"locationCode":"ND000033","banners":[{"id":3,"rateWeight":1,"dom":"<p>Fixed</p>"}]}]}"""
                path.endsWith("globalTodayListen") -> """{"globalTalroTraMap":{"globalTalroTraEntry":{"pronId":"p1","pronName":"apple","pronMean":"a round fruit"}}}"""
                path.endsWith("todayWordQuiz") -> """[{"todayEntry":"s*********y","todayMean":"a happy accident","todayPron":""}]"""
                else -> "{}"
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        try {
            val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
            val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
            val texts = waitForTexts(home, seconds = 60) { it.containsAll(listOf("apple", "a happy accident")) && noticeHtml(home).isNotEmpty() }
            // Listens and word-quiz cards with the server's words and their headings, the dictionary's resources card and the footer.
            assertTrue("$requests $texts", texts.containsAll(listOf("apple", "a happy accident", "Oxford Dictionary of English (Oxford University Press)",
                "Today's listening", "Listen to more words", "One quiz a day", "See the answer")))
            // The footer's language setting names the app's language.
            assertTrue(texts.toString(), texts.any { it == Language.English.displayName || it == Language.DefaultLanguage.displayName })
            // The top notice shows all of its location's banners (type "A") in the banner page; the
            // content banner's location is of type "F", which shows none.
            assertEquals(1, noticeHtml(home).size)
            assertTrue(noticeHtml(home).toString(), noticeHtml(home).single().let { it.contains("Offline packs are here</p><p>and voices") && it.contains("bg.css") })
            controller.pause().stop().destroy()
            // A banner set the server does not show (showBanner false) leaves the next start without the top notice.
            showBanner = false
            val next = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
            val nextHome = next.get().findViewById<View>(R.id.home_fragment_container)!!
            waitForTexts(nextHome, seconds = 60) { it.contains("a happy accident") }
            waitForTexts(nextHome) { noticeHtml(nextHome).isNotEmpty() }
            assertEquals(emptyList<String>(), noticeHtml(nextHome))
            next.pause().stop().destroy()
        } finally {
            System.clearProperty("dict.api.server")
            server.stop(0)
        }
    }

    @Test
    fun aRandomBannerWhoseWeightsAreAllZeroLeavesTheOtherBannersShown() {
        // The content banner's location picks one banner at random by weight (type "R"); its only banner weighs 0.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = (if (!exchange.requestURI.path.endsWith("api/dst/banner")) "{}" else """{"bgFile":{"name":"bg","type":"css","timeStamp":1},"plrmLang":"EN|KO","showBanner":true,
                "locations":[{"locationCode":"ND000055","bannerType":"A"},{"locationCode":"ND000033","bannerType":"R"}],
                "nonKeywordContents":[{"locationCode":"ND000055","banners":[{"id":1,"rateWeight":1,"dom":"<p>Offline packs are here</p>"}]},
                                      {"locationCode":"ND000033","banners":[{"id":3,"rateWeight":0,"dom":"<p>Weighs nothing</p>"}]}]}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        try {
            val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
            val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
            waitForTexts(home, seconds = 30) { noticeHtml(home).isNotEmpty() }
            // The top notice still shows its banner; the random location has none to show.
            assertEquals(1, noticeHtml(home).size)
            assertTrue(noticeHtml(home).toString(), noticeHtml(home).single().contains("Offline packs are here"))
            controller.pause().stop().destroy()
        } finally {
            System.clearProperty("dict.api.server")
            server.stop(0)
        }
    }

    @Test
    fun inOfflineModeTheHomeShowsTheOfflineHome() {
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val online = "Oxford Dictionary of English (Oxford University Press)"
        waitForTexts(fragment.requireView()) { it.contains(online) }
        // Offline mode, as the header's offline button turns it on once an offline dictionary is installed: the offline home (promotion banner,
        // guess-the-word card once there is a recent word, its own resources) replaces the online cards.
        val home = ViewModelProvider(fragment)[HomeViewModel::class.java]
        try {
            home.setOfflineEnabled(true)
            val texts = waitForTexts(fragment.requireView()) { !it.contains(online) }
            assertTrue(texts.toString(), !texts.contains(online) && texts.contains("Wiktionary English Dictionary"))
        } finally {
            home.setOfflineEnabled(false)
            waitForTexts(fragment.requireView()) { it.contains(online) }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun theOfflineButtonWithoutAnOfflineDictionaryOpensTheDownloadCenter() {
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        waitForTexts(home) { it.contains("Offline") }
        // A fresh install has no offline dictionary, so the header's offline button opens the page to download one.
        offlineButton(home)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(controller.get().webView!!).lastLoadedUrl
        assertTrue(page, page.endsWith("download/center"))
        assertEquals(View.GONE, home.visibility)
        controller.pause().stop().destroy()
    }

    /** The innermost clickable node that shows "Offline" (the header's offline button). */
    private fun offlineButton(view: View): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull { find(it) }
            ?: n.takeIf { SemanticsActions.OnClick in it.config && collect(it).contains("Offline") }
        return when (view) {
            is ViewRootForTest -> find(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { offlineButton(view.getChildAt(it)) }
            else -> null
        }
    }

    @Test
    fun inLandscapeTheHomeShowsTheBannerWithTheEndlessRow() {
        RuntimeEnvironment.setQualifiers("+land")
        // Each start shows one of the promotion banners at random; the bilingual one scrolls an endless row of images,
        // more of which fit across a landscape screen than the eight it repeats.
        var bilingual = false
        for (start in 1..30) {
            val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
            val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
            waitForTexts(home) { it.contains("Oxford Dictionary of English (Oxford University Press)") }
            bilingual = composeRoots(home).any { "Bilingual banner" in descriptions(it.semanticsOwner.unmergedRootSemanticsNode) }
            controller.pause().stop().destroy()
            if (bilingual) break
        }
        assertTrue(bilingual)
    }

    private fun descriptions(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }

    @Test
    fun signedInTheFooterOffersToLogOut() {
        // The reader has signed in with the saved account (the sign-in library's stand-in server).
        StandIn.signInTheSavedAccount()
        LoginManager.syncLoginStatus()
        val deadline = System.currentTimeMillis() + 10_000
        while (!LoginManager.loggedInFlow.value && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        try {
            val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
            val texts = waitForTexts(home, seconds = 30) { it.contains("Log out") }
            assertTrue(texts.toString(), texts.contains("Log out"))
        } finally {
            // Signed out again (no cookies) for the tests after.
            StandIn.context()
            LoginManager.syncLoginStatus()
            waitForTexts(controller.get().findViewById<View>(R.id.home_fragment_container)!!) { !LoginManager.loggedInFlow.value }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun theFootersLanguageRowOpensTheLanguageDialog() {
        val controller = mainScreenFromLauncher()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        val languages = listOf(Language.English.displayName, Language.DefaultLanguage.displayName)
        waitForTexts(home) { it.any { text -> text in languages } }
        // The footer's current language is shown (it has a width) and a tap on it opens the dialog listing the languages.
        val label = textNode(home) { it in languages }!!
        assertTrue(label.size.toString(), label.size.width > 0)
        var row = label
        while (SemanticsActions.OnClick !in row.config) row = row.parent!!
        row.config[SemanticsActions.OnClick].action!!.invoke()
        val dialog = { ShadowDialog.getLatestDialog()?.window?.decorView }
        waitForTexts(home) { dialog() != null }
        val texts = waitForTexts(dialog()!!) { it.containsAll(languages) }
        assertTrue(texts.toString(), texts.containsAll(languages))
        // Choosing Español tells the main web view's page the new service setting.
        var spanish = textNode(dialog()!!) { it == Language.Spanish.displayName }!!
        while (SemanticsActions.OnClick !in spanish.config) spanish = spanish.parent!!
        spanish.config[SemanticsActions.OnClick].action!!.invoke()
        val evaluated = { shadowOf(controller.get().webView!!).lastEvaluatedJavascript.orEmpty() }
        waitForTexts(home) { evaluated().startsWith("naverDictAppCommonWebApi.setServiceSetting(") }
        assertTrue(evaluated(), evaluated().contains("\"locale\":\"es\""))
        controller.pause().stop().destroy()
    }

    /** The first node under [view] whose text matches [match]. */
    private fun textNode(view: View, match: (String) -> Boolean): SemanticsNode? =
        nodes(view) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { match(it.text) } == true }.firstOrNull()

    @Test
    fun scrolledTheHomesHeaderBandIsTheCollapsedHeightTheScreenCounts() {
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        val online = "Oxford Dictionary of English (Oxford University Press)"
        waitForTexts(home) { it.contains(online) }
        // The cards scrolled up: HomeScreen shrinks the header from 240 dp to the 124 dp it counts as collapsed, then the cards scroll.
        val density = app.resources.displayMetrics.density
        val cards = { nodes(home) { SemanticsProperties.VerticalScrollAxisRange in it.config && online in collect(it) }.single() }
        cards().config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300 * density)
        waitForTexts(home) { cards().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f }
        val layout = nodes(home) { it.config.getOrNull(SemanticsProperties.TestTag) == "HomeScreen:motionLayout" }.single().boundsInRoot
        // The band (and the cards under it) ends at the collapsed height.
        assertEquals(124 * density, cards().boundsInRoot.top - layout.top, 1f)
        controller.pause().stop().destroy()
    }

    @Test
    fun aPageToOpenIsShownWithoutTheHome() {
        val intent = Intent(app, DicWebviewActivity::class.java).putExtra(DicWebviewActivity.DIC_URL_EXTRA, "https://en.dict.portal.example/#/entry/enko/abc")
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, intent).setup()
        assertNull(controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container))
        controller.pause().stop().destroy()
    }

    companion object {
        /** Texts of the Compose content under [view], once [done] holds or after [seconds] seconds. */
        fun waitForTexts(view: View, seconds: Int = 10, done: (List<String>) -> Boolean): List<String> {
            var texts = emptyList<String>()
            val deadline = System.currentTimeMillis() + seconds * 1000L
            while (System.currentTimeMillis() < deadline) {
                // State written outside composition (the view models' flows) reaches the screen once
                // the global snapshot's changes are sent, as Compose's test rule does while idling.
                Snapshot.sendApplyNotifications()
                // Advances the main looper's clock too, so debounces and delays on the main thread run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Lays out what changed (a lazy list composes its items then) even when no traversal comes.
                composeRoots(view).forEach { it.measureAndLayoutForTest() }
                texts = composeTexts(view)
                if (done(texts)) return texts
                Thread.sleep(100)
            }
            return texts
        }

        /** HTML loaded into the web views under [view] (the home's notice and banner cards). */
        fun noticeHtml(view: View): List<String> = webViews(view).mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }

        /** The web views under [view]. */
        fun webViews(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The semantics nodes under [view] that [match] picks. */
        fun nodes(view: View, match: (SemanticsNode) -> Boolean): List<SemanticsNode> {
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            return composeRoots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.filter(match)
        }

        /** The Compose roots under [view]. */
        private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun composeTexts(view: View): List<String> =
            composeRoots(view).flatMap { collect(it.semanticsOwner.unmergedRootSemanticsNode) }

        private fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap { collect(it) }
    }
}
