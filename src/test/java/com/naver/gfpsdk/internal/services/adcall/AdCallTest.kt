package com.naver.gfpsdk.internal.services.adcall

import app.adcall.AdCallFactory
import android.os.Bundle
import com.naver.gfpsdk.AdParam
import deferred.tasks.DeferredTasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.ParseException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.junit.Rule
import testhost.AdServerRule

/** The ad call (gfp/v1) as the mediation makes it for the home's native ad slot. */
@RunWith(RobolectricTestRunner::class)
class AdCallTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    /**
     * HomeAds builds its AdParam from the slot's ad unit id; the mediation makes the call with the
     * providers' signals, off the main thread.
     */
    private fun callFor(adUnitId: String): AdCallResponse {
        val call = AdCallFactory.createAdCall(
            adParam = AdParam.Builder().setAdUnitId(adUnitId).build(),
            signalsBundleDeferred = DeferredTasks.completed(Bundle()),
            cancellationToken = null,
            isCallForCaching = false,
        )
        val worker = Executors.newSingleThreadExecutor()
        try {
            return worker.submit(Callable { call.execute().body }).get()
        } catch (e: ExecutionException) {
            throw e.cause!!
        } finally {
            worker.shutdown()
        }
    }

    @Test
    fun theHomeSlotGetsTheNdaNativeAdFromTheAdServer() {
        val response = callFor("dictionary_home")

        val request = server.requests.single()
        assertTrue(request, request.startsWith("GET /gfp/v1?"))
        assertTrue(request, request.contains("u=dictionary_home") && request.contains("sn=Android"))
        assertEquals("dictionary_home", response.adUnit)
        assertTrue(response.requestId.isNotEmpty())
        val ad = response.ads.single()
        assertEquals("NDA", ad.adProviderName)
        assertEquals(RenderType.NDA_NATIVE_SIMPLE, RenderType.valueOfRenderTypeName(ad.renderType))
        assertEquals(CreativeType.NATIVE, CreativeType.valueOfCreativeTypeName(ad.creativeType))
        assertEquals("Learn a word a day", ad.adInfo!!.nativeData!!.title!!.text)
        // The click link of the native data reaches the assets that have none of their own.
        assertEquals(server.baseUrl() + "click/dict-home-creative-1", ad.adInfo!!.nativeData!!.title!!.link!!.curl)
    }

    @Test
    fun anAdUnitWithoutAdsGetsNoFill() {
        val response = callFor("dictionary_unknown")

        assertEquals("dictionary_unknown", response.adUnit)
        assertTrue(response.ads.isEmpty())
    }

    @Test(expected = ParseException::class)
    fun anAnswerThatIsNotJsonFailsTheCall() {
        server.malformedAdCalls = true

        callFor("dictionary_home")
    }
}
