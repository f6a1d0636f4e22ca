package com.nhn.android.naverdic.feature.home

import android.os.Looper
import app.dict.datastore.DictPreferencesRepository
import app.dictionary.selection.DictionarySelector
import app.offline.storage.VeltaTorStorage
import app.veltator.VeltaTorDatabase
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl
import com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.dst.GetBannerDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowOfflineTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowThesaurusTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioStateUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager
import com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader
import com.sun.net.httpserver.HttpServer
import dstrepository.DstRepository
import gallano.config.EnvConfig
import homeapi.HomeService
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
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
import quizapi.WordQuizService
import retrofit2.Retrofit
import service.OfflineDictService
import veltator.VeltaTorRepository

/** What the home shows, as its view model holds it: the selected dictionary's cards from the home API (loopback). */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    private lateinit var viewModel: HomeViewModel

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val body = if (exchange.requestURI.path.endsWith("globalTodayListen")) {
                """{"globalTalroTraMap":{"globalTalroTraEntry":{"pronId":"p1","pronName":"apple","pronMean":"a fruit"},
                   "globalTalroTraExam":{"pronId":"p2","pronName":"I ate an apple."}}}"""
            } else {
                """[{"todayEntry":"serendipity","todayMean":"luck||chance","todayPron":"s1"}]"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(Json { ignoreUnknownKeys = true; explicitNulls = false }.asConverterFactory("application/json".toMediaType()))
            .build()
        val io = Dispatchers.IO
        val home = HomeRepositoryImpl(retrofit.create(HomeService::class.java), retrofit.create(WordQuizService::class.java), HomeDataStore(app))
        val common = DictPreferencesRepository(CommonSettingsStore(app))
        val selector = DictionarySelector(EnvConfig())
        val storage = VeltaTorStorage(app)
        val veltaTor = VeltaTorRepository(retrofit.create(OfflineDictService::class.java), VeltaTorDatabase(storage), VeltaTorSharedPref(app), VeltaTorStore(app))
        val manager = VeltaTorManager(
            io, veltaTor, storage,
            VeltaTorDownloader(io, storage, DownloadVeltaTorUseCase(veltaTor), GetVeltaTorPathUseCase(veltaTor), UpdateVeltaTorFileUseCase(veltaTor)),
            GetVeltaTorPathUseCase(veltaTor), DeleteVeltaTorFileUseCase(veltaTor), GetVeltaTorInfoUseCase(veltaTor), GetVeltaTorDataUseCase(veltaTor),
        )
        // The selected dictionary's home has no banner slot, so the banner service is never asked.
        val noBanners = object : DstRepository {
            override suspend fun getBannerData(appId: String, lang: String) = error("no banner slot on this home")
        }
        viewModel = HomeViewModel(
            app, io, PronPlayer(Dispatchers.Default), selector,
            I18nStringManager(app, io, selector, GetServiceSettingUseCase(io, common)), manager,
            GetServiceSettingUseCase(io, common), SaveServiceSettingUseCase(io, common),
            GetOfflineModeEnabledUseCase(io, veltaTor), SetOfflineModeEnabledUseCase(io, veltaTor),
            GetShouldShowOfflineTooltipUseCase(io, home), SetShouldShowOfflineTooltipUseCase(io, home),
            GetShouldShowThesaurusTooltipUseCase(io, home), SetShouldShowThesaurusTooltipUseCase(io, home),
            GetShouldCloseTopNoticeUseCase(io, home), SetShouldCloseTopNoticeUseCase(io, home),
            GetBannerDataUseCase(io, noBanners),
            GetGlobalTodayListensUseCase(io, home), GetGlobalTodayWordQuizUseCase(io, home),
            LoadTorroLioStateUseCase(TorroLioRepositoryImpl(TorroLioDatabaseManager(app), TorroLioStore(app))),
        )
    }

    @After
    fun tearDown() = server.stop(0)

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    @Test
    fun homeShowsTheSelectedDictionaryWithItsListenAndQuizCards() {
        waitFor { viewModel.uiStateFlow.value.globalTodayListens.isNotEmpty() && viewModel.uiStateFlow.value.globalTodayWordQuizList.isNotEmpty() }
        val state = viewModel.uiStateFlow.value
        assertEquals("enendict", state.gallaNo?.dictId)
        assertEquals(listOf("apple", "I ate an apple."), state.globalTodayListens.map { it.pronName })
        assertEquals(1, state.globalTodayWordQuizList.size)
        assertTrue(requests.any { it.contains("globalTodayListen") && it.contains("dictId=enendict") })
        assertTrue(state.strings.appName.isNotEmpty())
    }

    @Test
    fun pageClosesTheTopNoticeForTheDictionary() {
        waitFor { viewModel.uiStateFlow.value.gallaNo != null }
        // The page's bridge call, as HybridApi hands it to the home.
        viewModel.setDictNoticeClosed("enendict", true)
        waitFor { viewModel.uiStateFlow.value.isNoticeClosed }
    }
}
