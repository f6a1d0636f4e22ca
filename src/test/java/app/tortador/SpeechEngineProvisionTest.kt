/*
 * Builds a SpeechEngine config whose provision path comes from ProvisionPrefs and asks
 * SpeechEngine.create for an engine. The test then checks that creation ends in the callback's
 * onError with errId 900012 and a "provision refused" message, and that onSuccess never ran.
 */
package app.tortador

import com.nhn.android.naverdic.module.lanrarex.model.ProvisionPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeechEngineProvisionTest {

    @Test
    fun engineCreationEndsAtTheRefusedProvision() {
        val context = RuntimeEnvironment.getApplication()
        // The pronunciation model's config: no provision ships with the app, so its path is "".
        val provision = ProvisionPrefs.getProvision(context, "aiengine.provision", false)
        val config = JSONObject()
            .put("appKey", "YOUR_CHIVOX_APP_KEY")
            .put("secretKey", "")
            .put("provision", provision)
            .put("cloud", JSONObject().put("enable", 1))
        // Both outcomes are written from the callback into these locals. The latch counts one
        // because exactly one of onSuccess and onError is expected.
        var engine: SpeechEngine? = null
        var error: RetValue? = null
        val done = CountDownLatch(1)

        SpeechEngine.create(context, config, object : SpeechEngine.EngineCallback {
            override fun onSuccess(e: SpeechEngine) { engine = e; done.countDown() }
            override fun onError(e: RetValue) { error = e; done.countDown() }
        })

        // The test fails here if neither callback fires within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("", provision)
        // This check runs before the error checks, so an engine handed to onSuccess fails the test
        // here rather than with a null dereference on error below.
        assertNull(engine)
        assertEquals(900012, error!!.errId)
        // The full error text is passed as the assertion message, so a different refusal reason is
        // visible when the check fails.
        assertTrue(error!!.error, error!!.error.contains("provision refused"))
    }
}
