/*
 * These tests build SearchViewModel over real repositories, stores and use cases whose Retrofit
 * services all point at a loopback HttpServer. The server answers every path with the same
 * two-word autocomplete JSON and records each request URI. After that, the tests check the view
 * model's suggestion state and the requests that went out. Coroutine work runs on Dispatchers.IO,
 * so each test polls with idleUntil, which advances the main looper and sleeps in real time until
 * a condition on suggestionStateFlow holds.
 */
package com.nhn.android.naverdic.feature.search

import android.os.Looper
import app.autocomplete2.AutoCompleteApi
import app.dictionary.selection.DictionarySelector
import app.offline.storage.VeltaTorStorage
import app.veltator.VeltaTorDatabase
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import com.nhn.android.naverdic.core.data.repository.search.SearchRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager
import com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader
import com.sun.net.httpserver.HttpServer
import commonrepository.CommonRepository
import gallano.config.EnvConfig
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import dictionary2.SearchConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import service.OfflineDictService
import service.settings.ServiceSettingData
import veltator.VeltaTorRepository

/** The search bar's online autocomplete, driven as the bar drives its view model (typing). */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private lateinit var server: HttpServer
    /**
     * Holds the request path and query of every call to the server, in the order they arrive.
     */
    private val requests = mutableListOf<String>()
    private lateinit var viewModel: SearchViewModel

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and the base URL reads the port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            // Two suggestions, "apple" and "application", under the query "app", in the
            // nested-array shape that the autocomplete API is parsed from.
            val body = """{"query":["app"],"items":[[
                [["apple"],[""],["1"],["a fruit"],["e1"],["word"]],
                [["application"],[""],["2"],["a request"],["e2"],["word"]]]]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The response length is set from the body's byte count before the body is written and
            // closed.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(Json { ignoreUnknownKeys = true; explicitNulls = false }.asConverterFactory("application/json".toMediaType()))
            .build()
        val storage = VeltaTorStorage(app)
        // Every service is created from the same Retrofit instance, so any HTTP call these objects
        // make goes to the loopback server.
        val veltaTor = VeltaTorRepository(retrofit.create(OfflineDictService::class.java), VeltaTorDatabase(storage), VeltaTorSharedPref(app), VeltaTorStore(app))
        val manager = VeltaTorManager(
            Dispatchers.IO, veltaTor, storage,
            VeltaTorDownloader(Dispatchers.IO, storage, DownloadVeltaTorUseCase(veltaTor), GetVeltaTorPathUseCase(veltaTor), UpdateVeltaTorFileUseCase(veltaTor)),
            GetVeltaTorPathUseCase(veltaTor), DeleteVeltaTorFileUseCase(veltaTor), GetVeltaTorInfoUseCase(veltaTor), GetVeltaTorDataUseCase(veltaTor),
        )
        val search = SearchRepositoryImpl(retrofit.create(AutoCompleteApi::class.java), SearchDataStore(app), VeltaTorDatabase(storage))
        val settings = CommonSettingsStore(app)
        // Adapts the CommonSettingsStore to CommonRepository, so the service-setting use case
        // reads and writes the real store.
        val common = object : CommonRepository {
            override fun getServiceSetting(dictId: String) = settings.observeSettings(dictId)
            override suspend fun setServiceSetting(dictId: String, setting: ServiceSettingData) = settings.saveSettings(dictId, setting)
        }
        // The stores outlive a test in this process: start each test from the default settings.
        runBlocking { SetSearchConfigUseCase(Dispatchers.IO, search)("enendict", SearchConfig.DEFAULT) }
        viewModel = SearchViewModel(
            app, DictionarySelector(EnvConfig()), manager,
            GetAutoCompleteUseCase(Dispatchers.IO, search), GetOfflineModeEnabledUseCase(Dispatchers.IO, veltaTor),
            GetDictionaryConfigUseCase(search), SetSearchConfigUseCase(Dispatchers.IO, search),
            GetServiceSettingUseCase(Dispatchers.IO, common),
        )
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Polls for up to 30 seconds: each turn advances the main looper by 50 ms and sleeps 20 ms of
     * real time, so IO-dispatcher work can finish and post back. It returns without failing at the
     * deadline, and the assertions that follow report the problem.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun typingShowsTheServersSuggestionsWithTheQueryHighlighted() {
        // Types only after the state reports autocomplete as enabled.
        idleUntil { viewModel.suggestionStateFlow.value.enabled }
        viewModel.onSearchValueChanged("app")
        idleUntil { viewModel.suggestionStateFlow.value.items.isNotEmpty() }

        val items = viewModel.suggestionStateFlow.value.items
        assertEquals(listOf("apple", "application"), items.map { it.word })
        // The typed prefix "app" of "apple" is wrapped in a font tag, and the colour is left as
        // the placeholder #HighlightColor.
        assertEquals("<font color=\"#HighlightColor\">app</font>le", items[0].highlightWord)
        // The English dictionary's code with language type 1 (the device language is not Korean) and no favourite source.
        assertTrue(requests.single().startsWith("/enen1/ac?"))
        // The typed text goes out as the q parameter of that single request.
        assertTrue(requests.single().contains("q=app"))

        // An empty search value must clear the suggestions.
        viewModel.onSearchValueChanged("")
        idleUntil { viewModel.suggestionStateFlow.value.items.isEmpty() }
        assertTrue(viewModel.suggestionStateFlow.value.items.isEmpty())
    }

    @Test
    fun autocompleteSwitchedOffSendsNothing() {
        idleUntil { viewModel.suggestionStateFlow.value.enabled }
        viewModel.setEnableAutoComplete(false)
        idleUntil { !viewModel.suggestionStateFlow.value.enabled }
        viewModel.onSearchValueChanged("app")
        // Past the 200 ms debounce: no request may have gone out.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(requests.isEmpty())
        assertTrue(viewModel.suggestionStateFlow.value.items.isEmpty())
    }
}
