package com.nhn.android.naverdic.feature.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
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

/** The home's search bar: typing asks the dictionary's autocomplete API; the search action opens the result page. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val q = exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("q=") }?.removePrefix("q=").orEmpty()
            val body = """{"query":["$q"],"items":[[[["${q}le"],[""],[""],["a fruit"],["e1"],["word"]]]]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() {
        System.clearProperty("dict.api.server")
        server.stop(0)
    }

    @Test
    fun typingAsksForSuggestionsAndSearchOpensTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { it.contains(app.getString(R.string.app_name)) }

        // The home's search field, not the one of the closed recent-words drawer (laid out left of the screen).
        val field = nodes(home).first { SemanticsActions.SetText in it.config && it.boundsInRoot.left >= 0f }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("app"))
        // The search bar's view model (the screen's own, from the fragment) gets the API's suggestion.
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        val search = ViewModelProvider(fragment)[SearchViewModel::class.java]
        HomeScreenTest.waitForTexts(home) { search.suggestionStateFlow.value.items.isNotEmpty() }
        assertTrue(requests.toString(), requests.any { it.contains("/ac?") && it.contains("q=app") })
        assertEquals(listOf("a fruit"), search.suggestionStateFlow.value.items.map { it.mean })

        // The keyboard's search action opens the result page in the main screen's web view, over the home.
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(controller.get().webView!!).lastLoadedUrl
        assertTrue(page, page.endsWith("search?query=app"))
        assertEquals(View.GONE, home.visibility)
        controller.pause().stop().destroy()
    }

    private fun nodes(view: View): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(view).flatMap { all(it) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
