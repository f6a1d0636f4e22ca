/*
 * Exercises the side menu's view model under Robolectric against real preference stores and a
 * dictionary-info folder written to app storage. setUp builds the menu use cases over one
 * MenuPreferencesImpl and the offline ones over one VeltaTorRepository, then collects the view
 * model's events into a list of JavaScript calls. Each test seeds or reads those stores directly
 * and compares the recorded calls to exact strings. The use cases run on Dispatchers.IO, so
 * results are awaited with waitFor, which idles the main looper between polls. The last test
 * renders ThreeLineMenu with a recording navigator and drives it through semantics nodes.
 */
package com.nhn.android.naverdic.feature.threelinemenu

import android.os.Looper
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.ComposeTestScreen
import com.nhn.android.naverdic.feature.threelinemenu.ui.ThreeLineMenu
import dev.chrisbanes.haze.rememberHazeState
import androidx.lifecycle.viewModelScope
import app.dict.datastore.DictPreferencesRepository
import app.dictionary.selection.DictionarySelector
import app.menu.data.MenuPreferencesImpl
import app.offline.storage.VeltaTorStorage
import app.veltator.VeltaTorDatabase
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetLearnLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetNativeLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetRecentServicesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetShouldShowGuideUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetLearnLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetNativeLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetRecentServicesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetShouldShowGuideUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
import event.ViewModelEvent
import gallano.config.EnvConfig
import java.io.File
import jsinterface.ThreeLineMenuJsInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import service.OfflineDictService
import veltator.VeltaTorRepository

/** The side menu and its view model: language rules, recent services, what it tells the menu page, and the menu as the reader uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR")
class ThreeLineMenuViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One MenuPreferencesImpl is handed to every menu use case, so the tests seed values through
     * it and read back what the view model stored.
     */
    private val menu = MenuPreferencesImpl(ThreeLineMenuDataStore(app))
    private lateinit var viewModel: ThreeLineMenuViewModel
    /**
     * Kept as a field so the offline test can read the stored per-dictionary flag through the same
     * repository the view model writes to.
     */
    private lateinit var veltaTor: VeltaTorRepository
    /**
     * Holds the jsFunctionCall of each event in arrival order; tests compare it to exact script
     * strings.
     */
    private val events = mutableListOf<String>()

    /**
     * Writes the dictionary-info folder before AllDictInfoRepository reads it: dict_info.json
     * gives enendict and jpdict their titles under "ko", the language of the ko-rKR qualifier; the
     * other named files hold an empty object and recommend_dict_config.json an empty array.
     */
    @Before
    fun setUp() {
        // Two services in the dictionary info the menu names its entries from.
        File(app.filesDir, "alldictinfo").apply { mkdirs() }.let { dir ->
            File(dir, "dict_info.json").writeText(
                """{"enendict":{"link":"https://en.example/","type":"dict","name":{"ko":{"title":"영영사전"}},"oth":null},
                   "jpdict":{"link":"https://ja.example/","type":"dict","name":{"ko":{"title":"일본어사전"}},"oth":null}}"""
            )
            for (name in listOf("i18n_info", "lang_info", "org_lang_config", "recommend_all_dict_config",
                "related_dict_config", "submenu_dict_config")) File(dir, "$name.json").writeText("{}")
            File(dir, "recommend_dict_config.json").writeText("[]")
            File(dir, "version_info.json").writeText("{}")
        }
        // initialize runs to completion under runBlocking, so the names are loaded before the view
        // model is built.
        val allDictInfo = AllDictInfoRepository(app).also { runBlocking { it.initialize() } }
        val common = DictPreferencesRepository(CommonSettingsStore(app))
        val selector = DictionarySelector(EnvConfig())
        val storage = VeltaTorStorage(app)
        // The offline service is a Retrofit proxy over a loopback base URL; creating it opens no
        // connection.
        val offlineService = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(OfflineDictService::class.java)
        veltaTor = VeltaTorRepository(offlineService, VeltaTorDatabase(storage), VeltaTorSharedPref(app), VeltaTorStore(app))
        // Every use case shares this IO dispatcher, so their results arrive off the test thread
        // and are awaited with waitFor.
        val io = Dispatchers.IO
        viewModel = ThreeLineMenuViewModel(
            app, io, selector, PronPlayer(Dispatchers.Default),
            I18nStringManager(app, io, selector, GetServiceSettingUseCase(io, common)), allDictInfo,
            GetOfflineModeEnabledUseCase(io, veltaTor), SetOfflineModeEnabledUseCase(io, veltaTor),
            GetServiceSettingUseCase(io, common), SaveServiceSettingUseCase(io, common),
            SetShouldShowGuideUseCase(io, menu), GetShouldShowGuideUseCase(io, menu),
            SetRecentServicesUseCase(io, menu), GetRecentServicesUseCase(io, menu),
            SetLearnLanguagesUseCase(io, menu), GetLearnLanguagesUseCase(io, menu),
            SetNativeLanguagesUseCase(io, menu), GetNativeLanguagesUseCase(io, menu),
        )
        // Launched in viewModelScope so the cancel in tearDown ends it; any event that is not an
        // ExecuteJsEvent fails the cast inside this collector.
        viewModel.viewModelScope.launch {
            viewModel.events.collect { events += (it as ViewModelEvent.ExecuteJsEvent).jsFunctionCall }
        }
    }

    @After
    fun tearDown() = viewModel.viewModelScope.cancel()

    /**
     * Polls check for up to 30 000 ms, idling the main looper each round so posted main-thread
     * work runs, then sleeping 10 ms; the final assertEquals fails the test if the check still
     * does not hold when time runs out.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, check())
    }

    /**
     * The first emission of the stored flow is the value the data store holds now.
     */
    private fun storedNative() = runBlocking { menu.getNativeLanguages().first() }

    @Test
    fun atMostThreeAndAtLeastOneNativeLanguage() {
        // Starts at the upper limit of three native languages.
        runBlocking { menu.setNativeLanguages(setOf("ko", "en", "ja")) }
        val errors = mutableListOf<String>()

        // A fourth language is refused and nothing is stored.
        viewModel.selectNativeLanguage("zh") { errors += it }
        waitFor { errors.isNotEmpty() }
        // The callback receives a string key, not a message, and one refusal adds it once.
        assertEquals(listOf(ThreeLineMenuViewModel.SELECT_THREE_ITEMS_KEY), errors)
        assertEquals(setOf("ko", "en", "ja"), storedNative())

        // Tapping a selected language removes it and tells the page.
        viewModel.selectNativeLanguage("en") { errors += it }
        waitFor { events.isNotEmpty() }
        assertEquals(setOf("ko", "ja"), storedNative())
        // single() also proves the refused "zh" sent no script; the array lists the two remaining
        // codes in stored order.
        assertEquals("javascript:naverDictAppCommonWebApi.setSelectedLanguages(0, [\"ko\",\"ja\"])", events.single())

        // The last one cannot be removed.
        runBlocking { menu.setNativeLanguages(setOf("ko")) }
        viewModel.selectNativeLanguage("ko") { errors += it }
        // Waiting for a second entry separates this refusal from the first one already in errors.
        waitFor { errors.size == 2 }
        assertEquals(ThreeLineMenuViewModel.LEAST_ONE_ITEM_KEY, errors[1])
        assertEquals(setOf("ko"), storedNative())
    }

    @Test
    fun offlineModeThePageReportsIsStoredAndLeavesTheGuideAlone() {
        runBlocking { menu.setShouldShowGuide(true) }
        // The bridge is called as the page would call it; the view model then stores the flag per
        // dictionary.
        ThreeLineMenuJsInterface(viewModel).onOfflineModeChanged(true)
        // The flag is looked up under the dictionary id the view model currently holds.
        val dictId = viewModel.serviceSettingStateFlow.value.dictId
        waitFor { runBlocking { veltaTor.isOfflineModeEnabled(dictId).first() } }
        // The guide flag set to true above must survive the change, and no script is sent back to
        // the page.
        assertEquals(true, runBlocking { menu.getShouldShowGuide().first() })
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun recentServicesFromThePageAndFromATap() {
        // The page reports its recent services through the menu's bridge; nothing is echoed back.
        ThreeLineMenuJsInterface(viewModel).onServicesRecentChanged("[\"enendict\",\"jpdict\",\"gone\"]")
        // All three codes are stored as reported, including "gone", which has no entry in
        // dict_info.json.
        waitFor { runBlocking { menu.getRecentServices().first() }.size == 3 }
        assertEquals(emptyList<String>(), events)

        // The first recent service heads the related list; the others are listed with their names.
        viewModel.collectRecentServices()
        waitFor { viewModel.uiStateFlow.value.recentServices.isNotEmpty() }
        // The expected list leaves out enendict, which heads the related list, and "gone", the one
        // code with no dict_info.json entry.
        assertEquals(listOf("jpdict" to "일본어사전"), viewModel.uiStateFlow.value.recentServices.map { it.code to it.name })

        // A newly opened service goes to the front and the page is told.
        viewModel.addRecentService("kodict")
        // kodict has no dict_info.json entry yet is stored first, ahead of the three earlier codes
        // in their previous order.
        waitFor { runBlocking { menu.getRecentServices().first() }.toList() == listOf("kodict", "enendict", "jpdict", "gone") }
        // single() again shows that the earlier bridge report sent nothing.
        assertEquals("javascript:naverDictAppCommonWebApi.addRecentService(\"kodict\")", events.single())
    }

    @Test
    fun sideMenuOpensTheRecentServiceAndTurnsOnOffline() {
        // One recent service, so the menu's first page has one to show.
        runBlocking { menu.setRecentServices(setOf("enendict")) }
        val loaded = mutableListOf<String>()
        var closed = 0
        // Records each URL it is asked to load; the other members do nothing.
        val navigator = object : WebNavigator {
            override fun attach(context: Context, userAgent: String) {}
            override fun loadUrl(url: String, clearHistory: Boolean) { loaded += url }
            override fun reload() {}
            override fun canGoBack() = false
            override fun canGoForward() = false
            override fun goBack() {}
            override fun goForward() {}
        }
        val screen = ComposeTestScreen(viewModel) {
            ThreeLineMenu(
                webNavigator = navigator,
                viewModel = viewModel,
                hazeState = rememberHazeState(),
                onSubMenuClick = { _, _ -> },
                onLoginClick = {},
                onClose = { closed++ },
            )
        }
        // finally closes the screen even when an assertion fails, before tearDown cancels the
        // scope.
        try {
            // The first page lists the most recent service by its name; a tap opens it and closes the menu.
            screen.frames { screen.shows("영영사전") }
            screen.tap(screen.row("영영사전"))
            // The tap loads the link from enendict's dict_info.json entry, once.
            assertEquals(listOf("https://en.example/"), loaded)
            assertEquals(1, closed)

            // Its settings hold the offline switch; turning it on is stored and told to the page.
            screen.tap(screen.row("Settings"))
            // Waits for a switch in the Off state; the first one found is taken as the offline
            // switch.
            screen.frames { screen.nodes().any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off } }
            screen.tap(screen.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off })
            // Reaching this script shows the toggle went through the view model to the page.
            screen.frames { "javascript:naverDictAppCommonWebApi.setShouldTurnOnOffline(true)" in events }
        } finally {
            screen.close()
        }
    }
}
