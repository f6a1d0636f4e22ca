package com.nhn.android.naverdic.feature.pronplayer

import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.pron.model.CountryCode
import com.nhn.android.naverdic.DicWebviewActivity
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.home.HomeScreenTest
import com.nhn.android.naverdic.feature.home.ui.screen.HomeScreenTalroTraClickHandler
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerEvent
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import com.nhn.android.naverdic.feature.pagePrompt
import com.nhn.android.naverdic.feature.runUntil
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import talrotra.GlobalTalroTra

/**
 * The home's pronunciation player: a listen button of the home's listening card asks the
 * dictionary API (a loopback server here) for the entry's recordings; the player sheet opens over
 * the home and plays them (Robolectric's media player), and closes when the list has played. The
 * page plays the recordings of an offline pack it downloaded through the main screen's bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PronPlayerSheetTest.PlaybackParamsMediaPlayer::class])
class PronPlayerSheetTest {
    /** Robolectric's media player, keeping the playback parameters (speed) the device keeps natively. */
    @Implements(MediaPlayer::class)
    class PlaybackParamsMediaPlayer : ShadowMediaPlayer() {
        private var params = PlaybackParams()

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }
    }

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()
    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()
    private lateinit var usFile: String
    /** More recordings the server lists after the American one. */
    private var extraProns = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        usFile = "http://127.0.0.1:${server.address.port}/pron/apple_us.mp3"
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val body = """{"entry":{"entry_id":"e1","group":{"group_id":"g1","prons":[
                {"dict_cid":"c1","pron_id":"p1","male_pron_file":"$usFile","pron_type":"US"}$extraProns]},
                "members":[{"entry_name":"apple"}]}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dict.api.server", "http://127.0.0.1:${server.address.port}/")
        // Every recording lasts 2.5 s and is ready 50 ms after it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2500, 50) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
    }

    @After
    fun tearDown() {
        ShadowMediaPlayer.resetStaticState()
        System.clearProperty("dict.api.server")
        server.stop(0)
    }

    /** The main screen's home and its player (the fragment's view model, as HomeScreen's viewModel() gets it). */
    private fun homeAndItsPlayer(): Triple<ActivityController<DicWebviewActivity>, View, PronPlayerViewModel> {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DicWebviewActivity::class.java, Intent(app, DicWebviewActivity::class.java)).setup()
        val home = controller.get().findViewById<View>(R.id.home_fragment_container)!!
        HomeScreenTest.waitForTexts(home) { it.contains(app.getString(R.string.app_name)) }
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!
        return Triple(controller, home, ViewModelProvider(fragment)[PronPlayerViewModel::class.java])
    }

    /** The player's Listen button (the expanded or the collapsed one, as the sheet shows): the tappable node its "Listen" label follows. */
    private fun listenButton(home: View): SemanticsNode = HomeScreenTest.nodes(home) { true }.firstNotNullOf { n ->
        n.children.zipWithNext().firstOrNull { (button, label) ->
            SemanticsActions.OnClick in button.config && label.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Listen" } == true
        }?.first
    }

    @Test
    fun listeningFromTheHomeOpensThePlayerWhichPlaysTheRecordingsAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val (controller, home, player) = homeAndItsPlayer()
        assertFalse(player.uiState.value.showPlayer)

        // The listening card's US button on the entry "apple".
        HomeScreenTalroTraClickHandler(player)(GlobalTalroTra.Entry("e1", "apple", "a fruit"), CountryCode.CountryUs)
        HomeScreenTest.waitForTexts(home) { player.uiState.value.showPlayer && player.uiState.value.isPlaying }
        assertTrue(requests.toString(), requests.any { it.startsWith("/api/entry/pronunciation?") && it.contains("entryId=e1") })
        assertTrue(player.uiState.value.isPlaying)
        assertEquals("apple", player.uiState.value.pronName)
        // The main screen keeps the player playing in the foreground (the playback service).
        assertEquals(AudioPlaybackService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The sheet is up; its handle expands it to the title, the groups and the play-all control.
        player.toggleExpanded()
        // The American recording is the one the media player was given and is playing.
        val playing = { players.any { it.second.dataSource == DataSource.toDataSource(usFile) && it.second.state == ShadowMediaPlayer.State.STARTED } }
        val texts = HomeScreenTest.waitForTexts(home) { it.contains("apple") && it.contains("Pause") && playing() }
        assertTrue(texts.toString(), texts.contains("apple") && texts.contains("Pause"))
        assertTrue(players.map { it.second.dataSource to it.second.state }.toString(), playing())

        // Collapsed again, the sheet closes itself when the list has played to its end.
        player.toggleExpanded()
        HomeScreenTest.waitForTexts(home) { !player.uiState.value.showPlayer }
        assertFalse(player.uiState.value.showPlayer)
        assertFalse(player.uiState.value.isPlaying)
        assertEquals(AudioPlaybackService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun theCollapsedPlayersListenStopsTheListAsTheExpandedOneDoes() {
        val (controller, home, player) = homeAndItsPlayer()
        HomeScreenTalroTraClickHandler(player)(GlobalTalroTra.Entry("e1", "apple", "a fruit"), CountryCode.CountryUs)
        HomeScreenTest.waitForTexts(home) { it.contains("Listen") && players.any { p -> p.second.state == ShadowMediaPlayer.State.STARTED } }

        // Listen on the collapsed sheet is a play control: the list stops playing, and the sheet stays collapsed.
        listenButton(home).config[SemanticsActions.OnClick].action!!.invoke()
        HomeScreenTest.waitForTexts(home) { !player.uiState.value.isPlaying }
        assertFalse(player.uiState.value.expandPlayer)
        assertFalse(player.uiState.value.isPlaying)
        controller.pause().stop().destroy()
    }

    @Test
    fun aRecordingOfAnotherRegionIsListedUnderOthers() {
        // A Canadian recording, and one that names no region.
        extraProns = """,{"pron_id":"p2","male_pron_file":"$usFile","pron_type":"CA"},{"pron_id":"p3","male_pron_file":"$usFile"}"""
        val (controller, home, player) = homeAndItsPlayer()
        HomeScreenTalroTraClickHandler(player)(GlobalTalroTra.Entry("e1", "apple", "a fruit"), CountryCode.CountryUs)
        HomeScreenTest.waitForTexts(home) { player.uiState.value.pronGroupUiInfos.isNotEmpty() }
        val groups = player.uiState.value.pronGroupUiInfos
        assertEquals(groups.toString(), 1, groups.single { it.pronGroup == CountryCode.CountryOthers }.count)
        controller.pause().stop().destroy()
    }

    @Test
    fun listenAfterAPlaybackHasEndedPlaysAtTheFirstTap() {
        val (controller, home, player) = homeAndItsPlayer()
        // The end of the list as the player handles it (its completion job clears the playing flag, then sends PlayCompleted).
        val ended = player.viewModelScope.launch { player.playerState.first { it is PlayerEvent.PlayCompleted } }

        // "apple" plays to its end in the expanded player, which stays up.
        HomeScreenTalroTraClickHandler(player)(GlobalTalroTra.Entry("e1", "apple", "a fruit"), CountryCode.CountryUs)
        HomeScreenTest.waitForTexts(home) { player.uiState.value.showPlayer && player.uiState.value.isPlaying }
        player.toggleExpanded()
        val state = { players.map { it.second.state } }
        HomeScreenTest.waitForTexts(home) { ShadowMediaPlayer.State.PLAYBACK_COMPLETED in state() && !player.uiState.value.isPlaying && ended.isCompleted }
        assertTrue(state().toString(), ShadowMediaPlayer.State.PLAYBACK_COMPLETED in state() && ended.isCompleted)

        // The expanded player's Listen plays the recording again at once.
        listenButton(home).config[SemanticsActions.OnClick].action!!.invoke()
        HomeScreenTest.waitForTexts(home) { ShadowMediaPlayer.State.STARTED in state() }
        assertTrue(state().toString(), ShadowMediaPlayer.State.STARTED in state())
        assertTrue(player.uiState.value.isPlaying)
        controller.pause().stop().destroy()
    }

    @Test
    fun thePagePlaysARecordingOfAnOfflinePackAndHearsWhenItHasPlayed() {
        // An audio pack for the page to download: one recording.
        val pack = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("uk_audio/hello.mp3")); it.write("ID3 hello".toByteArray()) }
        }.toByteArray()
        server.createContext("/packs/uk_audio.zip") { exchange ->
            exchange.sendResponseHeaders(200, pack.size.toLong())
            exchange.responseBody.use { it.write(pack) }
        }
        val controller = mainScreenFromLauncher()
        val webView = controller.get().webView!!
        val evaluated = { shadowOf(webView).lastEvaluatedJavascript.orEmpty() }
        val url = "http://127.0.0.1:${server.address.port}/packs/uk_audio.zip"
        pagePrompt(webView, "veltaTorModule", "startDownloadAudio", """{"audioZipFileId":"uk_audio","audioZipFileVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackDone")
        runUntil { evaluated() == "onPackDone('uk_audio', '4', '100')" }

        // The page's listen button: the media player plays the pack's recording, and the page hears when it has played.
        pagePrompt(webView, "veltaTorModule", "playAudio", """{"contentId":"c1","content":"hello","langCode":"en","audioId":"hello.mp3","isLooping":false}""", "onPlayed")
        val recording = DataSource.toDataSource(File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "offline_dict/audio/uk_audio/hello.mp3").path)
        runUntil { players.any { it.second.dataSource == recording && it.second.state == ShadowMediaPlayer.State.STARTED } }
        runUntil { evaluated() == "onPlayed(\"c1\", 1)" }
        controller.pause().stop().destroy()
    }

    @Test
    fun theSavedSpeedAndIntervalComeBackToThePlayer() {
        val (controller, home, player) = homeAndItsPlayer()
        assertEquals(PlayerSetting.Speed(0.8f), player.uiState.value.playerSpeed)

        // The setting popup's confirm saves them for the dictionary; the popup and the player take them back.
        player.savePlayerSetting(1.2f, 2)
        HomeScreenTest.waitForTexts(home) { player.uiState.value.playerSpeed == PlayerSetting.Speed(1.2f) }
        assertEquals(PlayerSetting.Interval(2), player.uiState.value.playerInterval)
        HomeScreenTalroTraClickHandler(player)(GlobalTalroTra.Entry("e1", "apple", "a fruit"), CountryCode.CountryUs)
        HomeScreenTest.waitForTexts(home) { players.any { it.second.state == ShadowMediaPlayer.State.STARTED } }
        assertEquals(1.2f, players.single { it.second.state == ShadowMediaPlayer.State.STARTED }.first.playbackParams.speed)
        controller.pause().stop().destroy()
    }
}
