/*
 * Runs the home repository's real Retrofit services against an in-process HTTP server on a free
 * loopback port. The server answers any path ending in globalTodayListen with one entry and one
 * example, and every other path with a one-word quiz. setUp starts the server before building
 * Retrofit on its port, and tearDown stops it after each test. The first test reads both cards
 * through the use cases and checks the parsed words and the recorded request query. The second
 * writes the top-notice flag to the app's HomeDataStore and reads it back per dictionary.
 */
package com.nhn.android.naverdic.feature.home

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore
import com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase
import com.sun.net.httpserver.HttpServer
import homeapi.HomeService
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quizapi.WordQuizService
import retrofit2.Retrofit
import talrotra.GlobalTalroTra
import talrotra.TalroTra

/** The home's listen and word-quiz cards from the home API (a loopback server) and its per-dictionary notice flag. */
@RunWith(RobolectricTestRunner::class)
class HomeCardsDataTest {
    private lateinit var server: HttpServer
    /**
     * Each request URI, path and query together, in arrival order; the first test reads index 0 as
     * the listen call.
     */
    private val requests = mutableListOf<String>()
    private lateinit var repository: HomeRepositoryImpl

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The context "/" catches every path, so both services share this one handler.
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
            // The length sent is the body's byte count, not its character count; closing the body
            // stream in the use block ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // ignoreUnknownKeys keeps fields that the models do not declare from failing the parse,
        // and the base URL ends in a slash as Retrofit requires.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(Json { ignoreUnknownKeys = true; explicitNulls = false }.asConverterFactory("application/json".toMediaType()))
            .build()
        repository = HomeRepositoryImpl(
            retrofit.create(HomeService::class.java),
            retrofit.create(WordQuizService::class.java),
            HomeDataStore(RuntimeEnvironment.getApplication()),
        )
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun listenAndQuizCardsComeFromTheHomeApi() = runBlocking {
        val listens = GetGlobalTodayListensUseCase(Dispatchers.IO, repository).fetchGlobalTodayListens("enendict").getOrThrow()
        assertEquals(listOf("apple", "I ate an apple."), listens.map { it.pronName })
        assertTrue(listens[0] is GlobalTalroTra.Entry)
        assertTrue(requests[0].contains("dictId=enendict"))

        // The same quiz body comes back as Multi for senior, with its mean split at "||" into two,
        // and as Single for junior, with the mean kept whole.
        val quiz = GetGlobalTodayWordQuizUseCase(Dispatchers.IO, repository).fetchGlobalTodayWordQuiz("enendict", "senior").getOrThrow()
        assertEquals(listOf("luck", "chance"), (quiz.single() as TalroTra.Multi).todayMeans)
        val junior = GetGlobalTodayWordQuizUseCase(Dispatchers.IO, repository).fetchGlobalTodayWordQuiz("enendict", "junior").getOrThrow()
        assertEquals("luck||chance", (junior.single() as TalroTra.Single).todayMean)
    }

    @Test
    fun closedTopNoticeStaysClosedForThatDictionaryOnly() = runBlocking {
        val get = GetShouldCloseTopNoticeUseCase(Dispatchers.IO, repository)
        // Before anything is written, the flag reads false; after it is set for enkodict, jpdict
        // still reads false, so the store keys the flag by dictionary.
        assertFalse(get.fetchShouldCloseTopNotice("enkodict").getOrThrow().first())
        SetShouldCloseTopNoticeUseCase(Dispatchers.IO, repository)("enkodict", true).getOrThrow()
        assertTrue(get.fetchShouldCloseTopNotice("enkodict").getOrThrow().first())
        assertFalse(get.fetchShouldCloseTopNotice("jpdict").getOrThrow().first())
    }
}
