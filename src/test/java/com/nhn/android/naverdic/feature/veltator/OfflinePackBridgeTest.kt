/*
 * Launches the main screen and plays the dictionary page's side of the veltaTorModule prompt
 * bridge: pagePrompt sends a method, JSON params and a callback name, and the test reads either
 * its return value or the last script the web view evaluated. pack builds each served pack as a
 * real SQLite database, and a loopback HttpServer serves version 2 or version 3 by path, so
 * download, lookup, replacement and deletion run through the app's own storage. Answers arrive
 * asynchronously, so each step waits with runUntil on the expected script before asserting.
 */
package com.nhn.android.naverdic.feature.veltator

import android.database.sqlite.SQLiteDatabase
import com.nhn.android.naverdic.feature.mainScreenFromLauncher
import com.nhn.android.naverdic.feature.pagePrompt
import com.nhn.android.naverdic.feature.runUntil
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.zip.GZIPOutputStream
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The dictionary page, through the main screen's prompt bridge, downloads an offline dictionary
 * pack, looks words up in it (autocomplete and an entry) and deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class OfflinePackBridgeTest {
    /**
     * Created on a free port in each setUp and stopped in tearDown.
     */
    private lateinit var server: HttpServer

    /** A pack database: entries with their autocomplete row and their gzip-compressed, Base64 entry. */
    private fun pack(version: String, entries: List<Triple<String, String, String>>): ByteArray {
        // Each version gets its own file in the cache dir, so building v3 leaves the v2 bytes
        // untouched.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pack$version.db")
        // use closes the database before readBytes, so the returned bytes hold every row.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE dict_data (entryId TEXT, autoJson TEXT, detailJson TEXT, expidxEntry TEXT, expidxSubEntry TEXT, expidxPhoneticSymbol TEXT, idxAliasEntryEqual TEXT)")
            for ((id, word, mean) in entries) {
                // Closing the GZIP stream inside use writes its trailer before the buffer is read.
                val detail = ByteArrayOutputStream().also { GZIPOutputStream(it).use { gz -> gz.write("""{"entry":"$word","mean":"$mean"}""".toByteArray()) } }
                // The word goes into expidxEntry as well as autoJson; the test expects "app" to
                // find apple but not banana in v2, and application in v3.
                db.execSQL("INSERT INTO dict_data VALUES (?, ?, ?, ?, '', '', '')",
                    arrayOf(id, """{"entry":"$word"}""", Base64.getEncoder().encodeToString(detail.toByteArray()), word))
            }
        }
        return file.readBytes()
    }

    @Before
    fun setUp() {
        val v2 = pack("2", listOf(Triple("e1", "apple", "a round fruit"), Triple("e2", "banana", "a long fruit")))
        val v3 = pack("3", listOf(Triple("e3", "application", "a request")))
        // Port 0 lets the system pick a free port, read back later through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Version 2 of the pack, and version 3 under ".../3"; any other pack is not found (404).
        server.createContext("/packs/wiktionary_enendict") { exchange ->
            val body = if (exchange.requestURI.path.endsWith("/3")) v3 else v2
            // The length is sent before the body, so the client gets a fixed-length response.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /**
     * stop(0) shuts the server down without waiting for open exchanges.
     */
    @After
    fun tearDown() = server.stop(0)

    @Test
    fun pageDownloadsADictionaryPackLooksUpAWordReplacesAndDeletesThePack() {
        val controller = mainScreenFromLauncher()
        val webView = controller.get().webView!!
        // Each call names a veltaTorModule method, its JSON params and the page callback the app
        // answers through.
        val page = { method: String, params: String, callback: String -> pagePrompt(webView, "veltaTorModule", method, params, callback) }
        // Asynchronous answers show up as the last script the web view evaluated, so each wait
        // matches on its text.
        val evaluated = { shadowOf(webView).lastEvaluatedJavascript.orEmpty() }
        val ids = """{"dbIdList":["wiktionary_enendict"]}"""
        // Before any download the dictionary has no info.
        assertEquals("{}", page("checkDbInfo", ids, ""))

        val url = "http://127.0.0.1:${server.address.port}/packs/wiktionary_enendict"
        page("startDownloadDb", """{"dbId":"wiktionary_enendict","dbVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackDone")
        // The page's callback hears that the pack is done (state 4, 100 %).
        runUntil { evaluated() == "onPackDone('wiktionary_enendict', '4', '100')" }
        // The info records the version named in the download request.
        assertEquals("""{"wiktionary_enendict":{"version":"2"}}""", page("checkDbInfo", ids, ""))

        // Offline autocomplete for "app" and the entry it offers.
        page("autoComplete", """{"dbId":"wiktionary_enendict","queryWord":"app","seqNum":"7","limitNum":5}""", "onAuto")
        runUntil { evaluated().startsWith("onAuto(") }
        // The seqNum "7" from the request comes back unchanged beside the single match.
        assertEquals("""{"seqNum":"7","result":[{"entry":"apple","entryId":"e1"}]}""", evaluated().removePrefix("onAuto(").removeSuffix(")"))
        page("searchEntry", """{"dbId":"wiktionary_enendict","entryId":"e1"}""", "onEntry")
        runUntil { evaluated().startsWith("onEntry(") }
        // Strips the callback wrapper and parses its JSON argument.
        val entry = JSONObject(evaluated().removePrefix("onEntry(").removeSuffix(")"))
        // The mean is read from e1's gzip-compressed, Base64 detail, so the decoding path ran.
        assertEquals("e1 a round fruit", entry.getString("entryId") + " " + entry.getJSONObject("result").getString("mean"))

        // A newer version replaces the pack: lookups answer from the new one.
        page("startDownloadDb", """{"dbId":"wiktionary_enendict","dbVersion":"3","md5":"","downloadUrl":"$url/3"}""", "onPackDone")
        // The last script before this was the onEntry answer, so seeing the done text again means
        // the second download finished.
        runUntil { evaluated() == "onPackDone('wiktionary_enendict', '4', '100')" }
        page("autoComplete", """{"dbId":"wiktionary_enendict","queryWord":"app","seqNum":"8","limitNum":5}""", "onAuto")
        runUntil { evaluated().startsWith("onAuto(") }
        // apple is no longer offered: version 3 replaced the version 2 rows instead of adding to
        // them.
        assertEquals("""{"seqNum":"8","result":[{"entry":"application","entryId":"e3"}]}""", evaluated().removePrefix("onAuto(").removeSuffix(")"))

        // No callback name; the next checkDbInfo runs right away and already finds nothing.
        page("deleteDb", """{"dbId":"wiktionary_enendict"}""", "")
        assertEquals("{}", page("checkDbInfo", ids, ""))
        // A deleted pack answers nothing.
        page("autoComplete", """{"dbId":"wiktionary_enendict","queryWord":"app","seqNum":"9","limitNum":5}""", "onAuto")
        // The wait includes seqNum "9" because earlier onAuto answers begin with the same prefix.
        runUntil { evaluated().startsWith("onAuto({\"seqNum\":\"9\"") }
        // The answer has no result key at all, only the echoed seqNum.
        assertEquals("""{"seqNum":"9"}""", evaluated().removePrefix("onAuto(").removeSuffix(")"))
        controller.pause().stop().destroy()
    }

    @Test
    fun aPackThatCannotBeDownloadedIsToldToThePage() {
        val controller = mainScreenFromLauncher()
        val webView = controller.get().webView!!
        val url = "http://127.0.0.1:${server.address.port}/packs/missing"
        // This path has no server context, so the download gets a 404.
        pagePrompt(webView, "veltaTorModule", "startDownloadDb", """{"dbId":"wiktionary_enendict","dbVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackState")
        // The page's callback hears the error state (3).
        runUntil { shadowOf(webView).lastEvaluatedJavascript == "onPackState('wiktionary_enendict', '3', '0')" }
        // A failed download records no version.
        assertEquals("{}", pagePrompt(webView, "veltaTorModule", "checkDbInfo", """{"dbIdList":["wiktionary_enendict"]}"""))
        controller.pause().stop().destroy()
    }
}
