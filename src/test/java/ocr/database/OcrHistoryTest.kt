package ocr.database

import app.ocr.result.RecognizedResultInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class OcrHistoryTest {

    @Test
    fun storedResultIsReplacedByIdAndDeleted() {
        // Room refuses the main thread; the app reads and writes the history off it too.
        Executors.newSingleThreadExecutor().submit { storeReplaceDelete() }.get()
    }

    private fun storeReplaceDelete() {
        val dao = OcrDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).database.recognizedResultDao()!!
        dao.insertResult(RecognizedResultInfo("r1", "img-1", "enkodict", "apple", 1000L))
        // The same id again replaces the stored row.
        dao.insertResult(RecognizedResultInfo("r1", "img-1", "enkodict", "apple pie", 2000L))

        assertEquals("apple pie", dao.findById("r1")!!.result)
        assertEquals(1, dao.deleteResults(listOf(dao.findById("r1")!!)))
        assertNull(dao.findById("r1"))
    }
}
