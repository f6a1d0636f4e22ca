package com.naver.gfpsdk

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule

/**
 * A native simple ad load through the app's loader (job 3), built as the home's ad slot (HomeAds)
 * builds it: UnifiedAdLoader → UnifiedAdApi → UnifiedAdMediator → the ad call (gfp/v1) to the
 * ad server stand-in → mediation → the NDA native simple adapter the NDA provider offers.
 */
@RunWith(RobolectricTestRunner::class)
class NativeSimpleAdLoadTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private class Heard : AdEventListener() {
        var error: GfpError? = null
        var responseInfo: GfpResponseInfo? = null
        override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
            this.responseInfo = responseInfo
            this.error = error
        }
    }

    private fun load(adUnitId: String): Pair<Heard, BaseNativeAd?> {
        val heard = Heard()
        var loaded: BaseNativeAd? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId(adUnitId).build(),
        )
            .withAdListener(heard)
            .withClickHandler { _, _ -> false }
            .withNativeSimpleAd { loaded = it }
            .build()
        loader.loadAd()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && heard.error == null && loaded == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        loader.destroy()
        return heard to loaded
    }

    @Test
    fun theHomeUnitsAdGoesToTheNdaNativeSimpleAdapter() {
        val (heard, loaded) = load("dictionary_home")

        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /gfp/v1?") && it.contains("u=dictionary_home") })
        // The NDA provider's native simple adapter takes the stand-in's NS ad; its resolve
        // (NativeSimpleAd) is not in the build yet, so the adapter fails with the resolve's error
        // and, with no other ad to try, the listener hears no fill.
        assertNull(loaded)
        assertEquals("GFP_NO_FILL", heard.error!!.errorSubCode)
        val errors = heard.responseInfo!!.errors.map { it.errorSubCode }
        assertTrue(errors.toString(), "GFP_FAILED_TO_RESOLVE" in errors)
    }

    @Test
    fun anAdUnitWithoutAdsReachesTheListenersError() {
        val (heard, loaded) = load("dictionary_unknown")

        assertNull(loaded)
        assertEquals(AdErrorType.INIT_ERROR, heard.error!!.errorType)
        assertEquals("GFP_RECEIVED_INVALID_PROPERTY", heard.error!!.errorSubCode)
    }
}
