/*
 * Runs the wordbook player against a loopback server that answers the list and read-state
 * endpoints, reached through the "dict.server" property set in startServer and cleared in
 * stopServer. WordbookPageHost is a real BaseWebviewActivity whose JavaScript bridge launches the
 * player; the first test builds the player from that launch intent, the others from their own
 * intents. waitUntil advances the main looper while the server's threads answer, and requests
 * records each call in arrival order. DataCache holds the loaded wordbook and play state across
 * the player and is reset after each test.
 */
package com.nhn.android.naverdic.wordbookplayer

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.naver.login.core.cookie.NidCookieManager
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.wordbookplayer.services.ContentPlayerService
import com.nhn.android.naverdic.wordbookplayer.utils.DataCache
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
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
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** A dictionary web screen as the app's web screens are: the page's bridge is the real one. */
class WordbookPageHost : BaseWebviewActivity() {
    /**
     * No layout is inflated: the WebView is the whole content view, and currentUrl and pageUrl
     * hold the same wordbook player address before the bridge is called.
     */
    override fun prepareWebView() {
        webView = WebView(this)
        currentUrl = "https://learn.dict.portal.example/wordbook/endic/#/player"
        pageUrl = currentUrl
        setContentView(webView)
    }

    /**
     * Returns false for every URL.
     */
    override fun shouldHandleUrl(url: String) = false
}

@RunWith(RobolectricTestRunner::class)
class WordbookPlayerActivityTest {
    private lateinit var server: HttpServer
    /**
     * Handlers append from the server's threads while the test thread reads, hence a copy-on-write
     * list.
     */
    private val requests = CopyOnWriteArrayList<String>()

    // The wordbook on the loopback server: two entries, the first not yet memorized.
    private fun entry(word: String, meaning: String) =
        """{"entry":{"language":"en","members":[{"entry_name":"$word","prons":[]}],"means":[{"show_mean":"$meaning"}]}}"""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each GET is recorded with its path and raw query so the test can check the wordbook id;
        // the reply is the same two-item page whatever the query asks.
        server.createContext("/endic/mywordbook/word/list/listening") { ex ->
            requests.add("GET " + ex.requestURI.path + "?" + ex.requestURI.rawQuery)
            // Each item's content is itself JSON carried as a string; JSONObject.quote escapes its
            // quotes so it nests as a string value inside the item.
            val items = listOf("w1" to entry("apple", "사과"), "w2" to entry("river", "강")).joinToString(",") { (id, content) ->
                """{"id":"$id","read":false,"content":${org.json.JSONObject.quote(content)}}"""
            }
            // m_total is 2, matching the two items, and is what the first card shows after the
            // slash in "1/2".
            reply(ex, """{"data":{"m_total":2,"next_cursor":"c2","m_items":[$items]}}""")
        }
        server.createContext("/endic/mywordbook/word/read/batch") { ex ->
            val form = String(ex.requestBody.readBytes()).split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            // Only the ids field is recorded, which is what the memorize assertion compares.
            requests.add("POST " + ex.requestURI.path + " ids=" + form["ids"])
            reply(ex, """{"result":"ok"}""")
        }
        server.start()
        // The playback service is not bound here: it speaks each word through the TTS host.
        val app = RuntimeEnvironment.getApplication()
        // Marking the service unbindable makes Robolectric fail every bind to
        // ContentPlayerService, so the player runs without its playback service.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, ContentPlayerService::class.java))
        NidCookieManager.getInstance().init()
        // Set after start because the port is only known once the server is bound.
        System.setProperty("dict.server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        // Cleared before the server stops so no later code is pointed at a closed port.
        System.clearProperty("dict.server")
        server.stop(0)
        // DataCache is reached without an instance and so outlives the test; resetting it keeps
        // one test's items and play order from leaking into the next.
        DataCache.reset()
    }

    @Test
    fun thePagesPlayerCallOpensTheWordbookAndMarksAWordMemorized() {
        val app = RuntimeEnvironment.getApplication()
        // The play settings were chosen before, so the player starts without asking for them.
        app.getSharedPreferences("wordbook_player_module", Context.MODE_PRIVATE).edit()
            .putBoolean("endic_play_setting", true).commit()

        // The wordbook page calls the bridge as it does for its "listen" button.
        val host = Robolectric.buildActivity(WordbookPageHost::class.java).setup().get()
        // The bridge is looked up on the host's WebView right after this call, so it must run
        // first.
        host.setupWebView()
        val bridge = shadowOf(host.webView).getJavascriptInterface("naverDictAppCommonNativeApi")
            as BaseWebviewActivity.NaverDictAppCommonNativeApi
        // Only the service and the wordbook id carry values; the list request below must carry
        // wbId=wb7.
        bridge.launchingWordbookPlayerModule("endic", "wb7", "", "", "", false, "")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WordbookPlayerActivity::class.java.name, started.component!!.className)

        // Building from the captured intent hands the bridge's extras to the player as they were
        // sent.
        val player = Robolectric.buildActivity(WordbookPlayerActivity::class.java, started).setup().get()
        val pager = player.findViewById<androidx.viewpager.widget.ViewPager>(R.id.content_viewpager)!!
        // The message lambda is only evaluated on failure. The pager is laid out on every poll
        // because its pages only exist after a layout pass; CURRENT_PAGE_1 is the tag of the page
        // at position 1.
        waitUntil({ "the wordbook is loaded: requests $requests, items ${DataCache.items?.size}, adapter ${pager.adapter}, pages ${pager.childCount}" }) { pager.adapter != null && layOut(pager).findViewWithTag<View>("CURRENT_PAGE_1") != null }
        assertTrue(requests[0], requests[0].startsWith("GET /endic/mywordbook/word/list/listening?") && "wbId=wb7" in requests[0])

        // The first card shows the first word, counted against the whole wordbook.
        val page = pager.findViewWithTag<View>("CURRENT_PAGE_1")
        // The first word sits at pager position 1, not 0.
        assertEquals(1, pager.currentItem)
        assertEquals("1/2", page.findViewById<TextView>(R.id.play_page_count)!!.text.toString())
        assertEquals("apple", page.findViewById<TextView>(R.id.entry_page_name_shown)!!.text.toString())
        assertEquals("사과", page.findViewById<TextView>(R.id.entry_page_mean_item_detail)!!.text.toString())

        // The user marks it memorized: the change goes to the wordbook server.
        page.findViewById<View>(R.id.play_page_read_status_btn)!!.performClick()
        // The click sends the read state asynchronously, so the test waits for any POST to arrive.
        waitUntil("the read state is sent") { requests.any { it.startsWith("POST") } }
        // w1 is the id of the first item, the one on the current card.
        assertEquals("POST /endic/mywordbook/word/read/batch ids=w1", requests.first { it.startsWith("POST") })
    }

    @Test
    fun aLoadFailureOffersToRetry() {
        // HttpServer throws if a context for the same path already exists, so the handler from
        // startServer is removed before the failing one replaces it.
        server.removeContext("/endic/mywordbook/word/list/listening")
        server.createContext("/endic/mywordbook/word/list/listening") { ex -> reply(ex, "{}", 500) }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), WordbookPlayerActivity::class.java)
            .putExtra(WordbookPlayerActivity.EXTRA_SERVICE_KEY, "endic")
            .putExtra(WordbookPlayerActivity.EXTRA_WBID_KEY, "wb7")
        // Offline, as the network check sees it, the player asks whether to retry.
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // With no active network info the player's network check sees it as offline, which picks
        // the retry alert.
        shadowOf(cm).setActiveNetworkInfo(null)
        val player = Robolectric.buildActivity(WordbookPlayerActivity::class.java, intent).setup().get()
        // The alert appears only after the failed load is handled on the main looper, hence the
        // wait.
        waitUntil("the retry alert is shown") { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null }
        val alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // Compared with the string resource, so the check holds whatever text the resource has.
        assertEquals(player.getString(R.string.player_network_error_alert_content), shadowOf(alert).message.toString())
    }

    @Test
    fun theSettingsButtonOpensThePlayOptionsAndRandomOrderIsStored() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("wordbook_player_module", Context.MODE_PRIVATE).edit()
            .putBoolean("endic_play_setting", true).commit()
        val intent = android.content.Intent(app, WordbookPlayerActivity::class.java)
            .putExtra(WordbookPlayerActivity.EXTRA_SERVICE_KEY, "endic")
            .putExtra(WordbookPlayerActivity.EXTRA_WBID_KEY, "wb7")
        val player = Robolectric.buildActivity(WordbookPlayerActivity::class.java, intent).setup().get()
        val pager = player.findViewById<androidx.viewpager.widget.ViewPager>(R.id.content_viewpager)!!
        waitUntil("the wordbook is loaded") { pager.adapter != null }
        // 1 is the stored order before any change, paired below with the sequential button being
        // checked; choosing random stores 3.
        assertEquals(1, DataCache.getPlayState().playOrder)

        // The user opens the settings from the player's top bar, picks random order and starts.
        player.findViewById<View>(R.id.player_main_setting_btn)!!.performClick()
        // Runs the posted work that shows the settings layer, so its radio buttons can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val random = player.findViewById<android.widget.RadioButton>(R.id.player_setting_order_random)!!
        assertTrue(player.findViewById<android.widget.RadioButton>(R.id.player_setting_order_sequential)!!.isChecked)
        random.performClick()
        assertTrue(random.isChecked)
        // textView2 is the layer's start button, as the comment above describes the flow.
        player.findViewById<View>(R.id.textView2)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The player's stored setting now plays in random order, and the settings layer is closed.
        assertEquals(3, DataCache.getPlayState().playOrder)
        // findViewById returns null once the settings layer's views have left the hierarchy.
        assertEquals(null, player.findViewById<View>(R.id.player_setting_order_random))
    }

    // A phone-sized layout pass, which fills the pager's pages.
    private fun layOut(view: View): View {
        // EXACTLY specs fix a 1080 by 1600 size; without measure and layout the ViewPager has no
        // bounds and creates no page views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1600)
        return view
    }

    /**
     * Wraps the fixed message in a lambda for the overload below.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) = waitUntil({ what }, condition)

    private fun waitUntil(what: () -> String, condition: () -> Boolean) {
        // Ten seconds of real time; each round moves the looper's clock 50 ms and sleeps 20 ms so
        // server threads can reply.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop; on timeout the assertion fails with
        // the message.
        assertTrue(what(), condition())
    }

    private fun reply(ex: HttpExchange, body: String, code: Int = 200) {
        val bytes = body.toByteArray()
        // The length is the byte count, not the character count: the UTF-8 meanings take three
        // bytes per Korean character, so "사과" is 2 characters but 6 bytes.
        ex.sendResponseHeaders(code, bytes.size.toLong())
        // use closes the response stream, which completes the exchange.
        ex.responseBody.use { it.write(bytes) }
    }
}
