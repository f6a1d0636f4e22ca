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
    private lateinit var server: HttpServer

    /** A pack database: entries with their autocomplete row and their gzip-compressed, Base64 entry. */
    private fun pack(): ByteArray {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pack.db")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE dict_data (entryId TEXT, autoJson TEXT, detailJson TEXT, expidxEntry TEXT, expidxSubEntry TEXT, expidxPhoneticSymbol TEXT, idxAliasEntryEqual TEXT)")
            for ((id, word, mean) in listOf(Triple("e1", "apple", "a round fruit"), Triple("e2", "banana", "a long fruit"))) {
                val detail = ByteArrayOutputStream().also { GZIPOutputStream(it).use { gz -> gz.write("""{"entry":"$word","mean":"$mean"}""".toByteArray()) } }
                db.execSQL("INSERT INTO dict_data VALUES (?, ?, ?, ?, '', '', '')",
                    arrayOf(id, """{"entry":"$word"}""", Base64.getEncoder().encodeToString(detail.toByteArray()), word))
            }
        }
        return file.readBytes()
    }

    @Before
    fun setUp() {
        val body = pack()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/packs/wiktionary_enendict") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun pageDownloadsADictionaryPackLooksUpAWordAndDeletesThePack() {
        val controller = mainScreenFromLauncher()
        val webView = controller.get().webView!!
        val page = { method: String, params: String, callback: String -> pagePrompt(webView, "veltaTorModule", method, params, callback) }
        val evaluated = { shadowOf(webView).lastEvaluatedJavascript.orEmpty() }
        val ids = """{"dbIdList":["wiktionary_enendict"]}"""
        assertEquals("{}", page("checkDbInfo", ids, ""))

        val url = "http://127.0.0.1:${server.address.port}/packs/wiktionary_enendict"
        page("startDownloadDb", """{"dbId":"wiktionary_enendict","dbVersion":"2","md5":"","downloadUrl":"$url"}""", "onPackDone")
        // The page's callback hears that the pack is done (state 4, 100 %).
        runUntil { evaluated() == "onPackDone('wiktionary_enendict', '4', '100')" }
        assertEquals("""{"wiktionary_enendict":{"version":"2"}}""", page("checkDbInfo", ids, ""))

        // Offline autocomplete for "app" and the entry it offers.
        page("autoComplete", """{"dbId":"wiktionary_enendict","queryWord":"app","seqNum":"7","limitNum":5}""", "onAuto")
        runUntil { evaluated().startsWith("onAuto(") }
        assertEquals("""{"seqNum":"7","result":[{"entry":"apple","entryId":"e1"}]}""", evaluated().removePrefix("onAuto(").removeSuffix(")"))
        page("searchEntry", """{"dbId":"wiktionary_enendict","entryId":"e1"}""", "onEntry")
        runUntil { evaluated().startsWith("onEntry(") }
        val entry = JSONObject(evaluated().removePrefix("onEntry(").removeSuffix(")"))
        assertEquals("e1 a round fruit", entry.getString("entryId") + " " + entry.getJSONObject("result").getString("mean"))

        page("deleteDb", """{"dbId":"wiktionary_enendict"}""", "")
        assertEquals("{}", page("checkDbInfo", ids, ""))
        controller.pause().stop().destroy()
    }
}
