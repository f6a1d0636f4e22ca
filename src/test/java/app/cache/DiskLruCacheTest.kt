package app.cache

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger

/**
 * The disk cache keeps one lock a file: reads and writes of one key never overlap.
 */
@RunWith(RobolectricTestRunner::class)
class DiskLruCacheTest {

    /** Each write counts itself and then waits at the gate. */
    private class GatedCache : DiskLruCache<String>("disk_lru_cache_test", Long.MAX_VALUE, 1f) {
        val gate = Semaphore(0)
        val writesStarted = AtomicInteger()

        override fun writeValue(file: File, value: String) {
            writesStarted.incrementAndGet()
            gate.acquire()
            file.writeText(value)
        }

        override fun readValue(file: File): String = file.readText()
    }

    private fun waitingThread(block: () -> Unit): Thread = Thread(block).apply {
        start()
        while (state != Thread.State.WAITING) {
            check(isAlive)
            Thread.sleep(5)
        }
    }

    @Test
    fun aWriteThatWaitedThroughARemoveStillKeepsTheNextWriteOut() {
        val cache = GatedCache()
        val first = waitingThread { cache.put("key", "1") }
        val remove = waitingThread { cache.remove("key") }
        val second = waitingThread { cache.put("key", "2") }
        // The first write ends, the remove runs, and the second write holds the file's lock.
        cache.gate.release()
        while (cache.writesStarted.get() < 2) Thread.sleep(5)
        val third = waitingThread { cache.put("key", "3") }
        try {
            assertEquals(2, cache.writesStarted.get())
        } finally {
            cache.gate.release(2)
            listOf(first, remove, second, third).forEach { it.join(10_000) }
        }
    }
}
