package com.nhn.android.naverdic.feature.torrolio

import android.os.Looper
import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.ComposeTestScreen
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginReferrer
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.login.api.NaverLoginConnection
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.feature.torrolio.ui.drawer.TorroLioDrawer
import device.DeviceInfoProvider
import java.util.concurrent.Executor
import nid.login.feature.LoginSessionManager
import android.webkit.JsPromptResult
import androidx.lifecycle.viewModelScope
import app.dictionary.selection.DictionarySelector
import app.jsbridge.JsExecution
import app.jsbridge.TorroLioMessageEvent
import app.offline.storage.VeltaTorStorage
import app.veltator.VeltaTorDatabase
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore
import com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl
import com.nhn.android.naverdic.core.data.repository.wordbook.WordbookRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.wordbook.GetWordbookListUseCase
import com.nhn.android.naverdic.core.domain.usecase.wordbook.ValidateUserAgreementUseCase
import com.sun.net.httpserver.HttpServer
import evtario.TorroLioModule
import gallano.config.EnvConfig
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import service.OfflineDictService
import service.WordbookService
import veltator.VeltaTorRepository

/**
 * The recent-words drawer's view model for a signed-in reader, driven as the page (its bridge
 * module) and the drawer drive it, over the app's stores and the wordbook API on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class TorroLioDrawerTest {
    private lateinit var server: HttpServer
    private lateinit var viewModel: TorroLioViewModel
    private lateinit var page: TorroLioModule
    private lateinit var store: TorroLioStore
    private lateinit var words: TorroLioRepositoryImpl
    private val js = mutableListOf<String>()
    private val messages = mutableListOf<String>()

    private fun word(id: String, name: String) =
        """{"id":"$id","callbackURL":"https://dict.example/entry/$id","dictType":"enendict","entryDirType":"word",
           "entryName":"$name","mean":"m-$name","sortMark":0,"status":"RECENT","type":"word","updateTime":"2026-01-01"}"""

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    private fun pageCalls(method: String, params: String) =
        page.handlePrompt(method, JSONObject(params), null, JsPromptResult { })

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
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(Json { ignoreUnknownKeys = true; explicitNulls = false }.asConverterFactory("application/json".toMediaType()))
            .build()

        val app = RuntimeEnvironment.getApplication()
        NidAppContext.init(app)
        NidLoginPreferenceManager.accountInfoNaverFullId = "reader"
        // Stored before the app reads it, as when the app starts with the reader signed in.
        com.nhn.android.naverdic.TestDictApplication.loginManagerAsAtStart()
        val manager = TorroLioDatabaseManager(app)
        runBlocking { withTimeout(5000) { manager.version.first { it > 0 } } }
        store = TorroLioStore(app)
        words = TorroLioRepositoryImpl(manager, store)
        val wordbooks = WordbookRepositoryImpl(retrofit.create(WordbookService::class.java), WordbookDataStore(app))
        val storage = VeltaTorStorage(app)
        val offline = VeltaTorRepository(retrofit.create(OfflineDictService::class.java), VeltaTorDatabase(storage), VeltaTorSharedPref(app), VeltaTorStore(app))
        val io = Dispatchers.IO
        // Each test starts from the default drawer settings.
        runBlocking { SetTorroLioConfigUseCase(io, words)("enendict", recent.TorroLioConfig.getDefault()) }

        viewModel = TorroLioViewModel(
            io, DictionarySelector(EnvConfig()),
            GetTorroLioConfigUseCase(io, words), SetTorroLioConfigUseCase(io, words),
            LoadTorroLioHistoryUseCase(words), LoadRecentWordsUseCase(words), PopulateRecentWordsUseCase(io, words),
            InsertTorroLioUseCase(io, words), ChangeFavoriteStatusUseCase(io, words), DeleteRecentWordsUseCase(io, words),
            ValidateUserAgreementUseCase(io, wordbooks), GetWordbookListUseCase(io, wordbooks),
            GetOfflineModeEnabledUseCase(io, offline), SetOfflineModeEnabledUseCase(io, offline),
            GetTorroLioSignatureUseCase(io, words),
        )
        viewModel.viewModelScope.launch {
            viewModel.jsEventsFlow.collect { event ->
                js += when (event) {
                    is JsExecution.JsExecutor -> event.executingJsStr
                    is JsExecution.SetState -> "state ${event.state}"
                }
            }
        }
        viewModel.viewModelScope.launch { viewModel.messageEventsFlow.collect { messages += it.messageKey } }
        page = TorroLioModule(viewModel)
        // The page agrees to the wordbook terms; the reader's wordbooks then come from the API.
        pageCalls("onWordbookAgreementClosed", """{"isAgree":true}""")
        idleUntil { viewModel.uiState.value.isUserAgreedWordbookTerm }
        // The drawer's wordbook link then opens the reader's default (recent words) wordbook.
        idleUntil { viewModel.buildTorroLioUrl(0, false).endsWith("&wbId=wb-recent&name=i18n_recent") }
    }

    @After
    fun tearDown() {
        // The view model's work (its login-event collector among it) ends with the test, as when its screen is gone.
        if (::viewModel.isInitialized) viewModel.viewModelScope.cancel()
        server.stop(0)
    }

    @Test
    fun wordsThePageReportsFillTheDrawerAndAStarMakesAFavourite() {
        pageCalls("onAddTorroLio", """{"dictId":"enendict","word":${JSONObject.quote(word("w1", "apple"))}}""")
        idleUntil { viewModel.recentWords.value.size == 1 }
        pageCalls("onAddTorroLio", """{"dictId":"enendict","word":${JSONObject.quote(word("w2", "banana"))}}""")
        idleUntil { viewModel.recentWords.value.size == 2 }
        assertEquals(listOf("banana", "apple"), viewModel.recentWords.value.map { it.entryName })
        assertTrue(viewModel.favoriteWords.value.isEmpty())

        viewModel.changeFavoriteStatus("w1")
        idleUntil { viewModel.favoriteWords.value.isNotEmpty() && messages.isNotEmpty() }
        assertEquals(listOf("apple"), viewModel.favoriteWords.value.map { it.entryName })
        assertEquals(listOf("platform.reviewedword.mess.savedfavorites"), messages)
        // The page is told to add the word to the reader's favourites wordbook.
        assertTrue(js.contains("""javascript:naverDictAppCommonWebApi.changeFavoriteWord("wb-fav", "w1", "enendict")"""))
    }

    @Test
    fun turningRecentWordsOffAlsoTurnsOffTheirAutoSave() {
        idleUntil { viewModel.uiState.value.torroLioEnabled }
        viewModel.setEnableAutoSaveRecent(true)
        idleUntil { viewModel.uiState.value.autoSavedRecentEnabled }
        // Switching auto-save on asks the page to save every recent word into the default wordbook.
        assertTrue(js.contains("""javascript:naverDictAppCommonWebApi.saveAllWordsToWordbook("wb-recent", true)"""))

        viewModel.setEnableTorroLio(false)
        idleUntil { !viewModel.uiState.value.torroLioEnabled }
        assertFalse(viewModel.uiState.value.autoSavedRecentEnabled)
        val stored = runBlocking { store.observeConfig("enendict").first() }
        assertEquals(true, stored.isTorroLioDisabled)
        assertEquals(false, stored.isAutoSaveRecentEnabled)
        assertTrue(messages.contains("platform.reviewedword.toast.deleteall"))
    }

    @Test
    fun aDifferentSignatureFromThePageReloadsAllItsWords() {
        pageCalls("onAddTorroLio", """{"dictId":"enendict","word":${JSONObject.quote(word("w3", "cherry"))}}""")
        idleUntil { viewModel.recentWords.value.size == 1 }
        js.clear()

        // The page's count, sort mark and status sum match the stored words: nothing is asked.
        val stored = runBlocking { GetTorroLioSignatureUseCase(Dispatchers.IO, words)(false, "enendict") }
        pageCalls("onGetTorroLioSignature", """{"dictId":"enendict","result":{"count":${stored.count},"maxSortMark":${stored.maxSortMark},"statusSum":${stored.statusSum}}}""")
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(js.isEmpty())

        pageCalls("onGetTorroLioSignature", """{"dictId":"enendict","result":{"count":2,"maxSortMark":9,"statusSum":2}}""")
        idleUntil { js.isNotEmpty() }
        assertEquals(listOf("javascript:naverDictAppCommonWebApi.getAllWords()"), js)

        pageCalls("onGetAllWords", """{"dictId":"enendict","result":${JSONObject.quote("[" + word("w4", "date") + "," + word("w5", "elder") + "]")}}""")
        idleUntil { viewModel.recentWords.value.size == 2 }
        assertEquals(setOf("date", "elder"), viewModel.recentWords.value.map { it.entryName }.toSet())
    }

    @Test
    fun theDrawerListsTheReadersWordsOpensOneAndStarsIt() {
        // The reader signs in through the app's sign-in library (its local stand-in server).
        val context = StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
        LoginSessionManager.executor = Executor { it.run() }
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, DeviceInfoProvider(NidLoginReferrer.SSO), null
        )
        LoginManager.syncLoginStatus()
        idleUntil { viewModel.uiState.value.isLoggedIn }

        val fig = """{"id":"w6","callbackURL":"https://en.example/english-dictionary/#/entry/w6","dictType":"enendict",
           "entryDirType":"word","entryName":"fig","mean":"m-fig","sortMark":0,"status":"RECENT","type":"word","updateTime":"2026-01-01"}"""
        pageCalls("onAddTorroLio", """{"dictId":"enendict","word":${JSONObject.quote(fig)}}""")
        idleUntil { viewModel.recentWords.value.size == 1 }

        val loaded = mutableListOf<String>()
        val navigator = object : WebNavigator {
            override fun attach(context: Context, userAgent: String) {}
            override fun loadUrl(url: String, clearHistory: Boolean) { loaded += url }
            override fun reload() {}
            override fun canGoBack() = false
            override fun canGoForward() = false
            override fun goBack() {}
            override fun goForward() {}
        }
        lateinit var drawerState: DrawerState
        val screen = ComposeTestScreen(viewModel) {
            drawerState = rememberDrawerState(DrawerValue.Open)
            TorroLioDrawer(
                drawerState = drawerState,
                viewModel = viewModel,
                webNavigator = navigator,
                onWordbookAgreementClick = {},
                onLoginClick = {},
                content = {},
            )
        }
        try {
            // The recents tab lists the word; tapping it opens its entry in the dictionary and
            // closes the drawer.
            screen.frames { screen.shows("fig") }
            screen.tap(screen.row("fig"))
            screen.frames { drawerState.currentValue == DrawerValue.Closed }
            assertEquals(listOf(viewModel.currentDictFlow.value.dictionaryBase + "entry/w6"), loaded)

            // The star beside it makes it a favourite.
            screen.tap(screen.row("fig").children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
            // The list updates from the store before the toggle's message is emitted: wait for both.
            screen.frames {
                viewModel.favoriteWords.value.map { it.entryName } == listOf("fig") &&
                    messages.contains("platform.reviewedword.mess.savedfavorites")
            }
        } finally {
            screen.close()
            // The next tests start from an empty list (the reader stays signed in under the same
            // id, so the stores stay the reader's).
            viewModel.deleteRecentWords(viewModel.recentWords.value)
            idleUntil { viewModel.recentWords.value.isEmpty() && viewModel.favoriteWords.value.isEmpty() }
        }
    }
}
