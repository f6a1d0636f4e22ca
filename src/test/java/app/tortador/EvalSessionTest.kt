/*
 * Checks that EvalSession.fireResult routes each EvalResult to the EvalListener callback that
 * matches its type. The test fires one result for every entry of ResultType.all() and records
 * which callback each result reached.
 */
package app.tortador

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EvalSessionTest {

    @Test
    fun eachResultTypeReachesItsOwnCallback() {
        // Calls are kept in a synchronized list and counted down on a latch sized to the number of
        // result types, so the test can wait for every callback even if fireResult delivers them
        // off the calling thread.
        val calls = java.util.Collections.synchronizedList(mutableListOf<String>())
        val done = CountDownLatch(EvalResult.ResultType.all().size)
        val listener = object : EvalListener {
            // Each entry pairs the result's type with the callback that received it. A result
            // routed to the wrong callback then shows up as a mismatched pair such as "BIN=onVad".
            fun record(name: String, result: EvalResult) { calls.add("${result.getType()}=$name"); done.countDown() }
            override fun onResult(tokenId: String, result: EvalResult) = record("onResult", result)
            override fun onError(tokenId: String, result: EvalResult) = record("onError", result)
            override fun onBin(tokenId: String, result: EvalResult) = record("onBin", result)
            override fun onVad(tokenId: String, result: EvalResult) = record("onVad", result)
            override fun onSoundIntensity(tokenId: String, result: EvalResult) = record("onSoundIntensity", result)
            override fun onUnknown(tokenId: String, result: EvalResult) = record("onUnknown", result)
        }

        for (type in EvalResult.ResultType.all()) {
            EvalSession.fireResult(listener, "token", EvalResult().apply { setType(type) })
        }

        // The await fails the test if fewer callbacks than result types arrive within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The expected list follows the order the types were fired in. A match therefore checks
        // one call per type, the right callback for each, and delivery in firing order.
        assertEquals(
            listOf("UNKNOWN=onUnknown", "ERROR=onError", "RESULT=onResult", "BIN=onBin", "VAD=onVad",
                "SOUND_INTENSITY=onSoundIntensity"),
            calls)
    }
}
