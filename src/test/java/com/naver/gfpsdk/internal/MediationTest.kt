package com.naver.gfpsdk.internal

import android.os.Looper
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import ads.loader.AdException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule

/**
 * The mediation of one ad request: MediationProcessor makes the ad call (gfp/v1) to the
 * ad server stand-in, hands the waterfall response to its listener and tries the ads in turn with
 * the adapter classes it was given.
 */
@RunWith(RobolectricTestRunner::class)
class MediationTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    /** What the mediator (AdMediator) hears from the processor. */
    private class Heard : AdLoadListener<GfpAdAdapter> {
        var response: AdCallResponse? = null
        var pickError: GfpError? = null
        var failure: GfpError? = null
        override fun onAdReceived(ad: Ad) = Unit
        override fun onAdapterLoaded(adapter: GfpAdAdapter) = Unit
        override fun onCreativeReady(adException: AdException) = Unit
        override fun onErrorDuringAdapterPick(gfpError: GfpError) { pickError = gfpError }
        override fun onLoadCancelled() = Unit
        override fun onRequestFailed(gfpError: GfpError) { failure = gfpError }
        override fun onResponse(adCallResponse: AdCallResponse) { response = adCallResponse }
    }

    private fun mediate(adUnitId: String, adapters: Set<Class<out GfpAdAdapter>>): Heard {
        val heard = Heard()
        val processor = MediationProcessor<GfpAdAdapter>(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId(adUnitId).build(),
            "test-ad-call",
            false,
        )
        processor.requestAds(ProductType.BANNER, listOf("BANNER"), adapters, 10_000L, false, heard)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && heard.pickError == null && heard.failure == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        processor.cancel()
        return heard
    }

    @Test
    fun theServersAdIsTriedWithTheGivenAdapters() {
        // The banner adapter base stands for a provider that serves no native ads.
        val heard = mediate("dictionary_home", setOf(GfpBannerAdAdapter::class.java))

        assertTrue(server.requests.first().startsWith("GET /gfp/v1?"))
        assertEquals("NDA", heard.response!!.ads.single().adProviderName)
        // No given adapter serves the NDA native simple ad, so the pick fails for this ad.
        assertEquals(AdErrorType.INTERNAL_ERROR, heard.pickError!!.errorType)
        assertTrue(heard.pickError!!.errorMessage, heard.pickError!!.errorMessage.startsWith("Not found adapter: NS, NATIVE"))
    }

    @Test
    fun anAdUnitWithoutAdsFailsTheRequest() {
        val heard = mediate("dictionary_unknown", setOf(GfpBannerAdAdapter::class.java))

        assertEquals(AdErrorType.INIT_ERROR, heard.failure!!.errorType)
        assertEquals("GFP_RECEIVED_INVALID_PROPERTY", heard.failure!!.errorSubCode)
    }

    @Test
    fun withoutAdapterClassesNothingIsRequested() {
        val heard = mediate("dictionary_home", emptySet())

        assertEquals("GFP_NOT_REGISTERED_PROVIDER", heard.failure!!.errorSubCode)
        assertTrue(server.requests.isEmpty())
    }
}
