package com.nhn.android.naverdic.feature.veltator

import app.offline.storage.VeltaTorStorage
import app.veltator.VeltaTorDatabase
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase
import com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader
import com.sun.net.httpserver.HttpServer
import event.DownloadEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import offlinedata.OfflineFileData
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import service.OfflineDictService
import veltator.VeltaTorRepository

/** An offline audio pack as the page asks for it: download, unzip, version, delete. */
@RunWith(RobolectricTestRunner::class)
class VeltaTorManagerTest {
    private lateinit var server: HttpServer
    private lateinit var manager: VeltaTorManager

    private fun pack(): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("us_audio/hello.mp3"))
            zip.write("ID3 hello".toByteArray())
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }

    @Before
    fun setUp() {
        val body = pack()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/packs/us_audio.zip") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/").build()
            .create(OfflineDictService::class.java)
        val storage = VeltaTorStorage(app)
        val repository = VeltaTorRepository(service, VeltaTorDatabase(storage), VeltaTorSharedPref(app), VeltaTorStore(app))
        val downloader = VeltaTorDownloader(
            Dispatchers.IO, storage, DownloadVeltaTorUseCase(repository),
            GetVeltaTorPathUseCase(repository), UpdateVeltaTorFileUseCase(repository),
        )
        manager = VeltaTorManager(
            Dispatchers.IO, repository, storage, downloader, GetVeltaTorPathUseCase(repository),
            DeleteVeltaTorFileUseCase(repository), GetVeltaTorInfoUseCase(repository), GetVeltaTorDataUseCase(repository),
        )
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun audioPackIsDownloadedUnpackedVersionedAndDeleted() = runBlocking {
        val finished = async { withTimeout(30000) { manager.updateFlow.first { it == DownloadEvent.Finished } } }
        Thread.sleep(50)
        manager.downloadFile(
            OfflineFileData.AudioOfflineFileData(
                "us_audio", "3", "", "http://127.0.0.1:${server.address.port}/packs/us_audio.zip", "onDone",
            )
        )
        finished.await()

        val path = manager.findAudioPath("hello.mp3")!!
        assertEquals("ID3 hello", File(path).readText())
        assertEquals("""{"us_audio":{"version":"3"}}""", manager.buildAudioVersionJson(JSONArray(listOf("us_audio"))))

        manager.deleteAudio("us_audio")
        assertEquals("{}", manager.buildAudioVersionJson(JSONArray(listOf("us_audio"))))
        val until = System.currentTimeMillis() + 3000
        while (manager.findAudioPath("hello.mp3") != null && System.currentTimeMillis() < until) Thread.sleep(10)
        assertNull(manager.findAudioPath("hello.mp3"))
    }
}
