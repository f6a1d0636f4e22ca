package com.naver.gfpsdk.internal

import android.os.Looper
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.internal.services.adcall.ProductType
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

/** Event pings: the mediation reports what happened to an ad through the trackers the ad call returned. */
@RunWith(RobolectricTestRunner::class)
class EventPingTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun awaitRequests(count: Int, pathPrefix: String): List<String> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val found = server.requests.filter { it.startsWith("GET $pathPrefix") }
            if (found.size >= count) return found
            Thread.sleep(20)
        }
        return server.requests.filter { it.startsWith("GET $pathPrefix") }
    }

    @Test
    fun anAdOfAFormatTheSdkDoesNotKnowPingsItsLoadErrorTrackers() {
        server.addAdOfUnknownFormat("dictionary_newformat", "NDA", "crid-new-1")
        val errors = mutableListOf<GfpError>()
        val processor = MediationProcessor<GfpBannerAdAdapter>(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_newformat").build(),
            "call-1",
            false,
        )

        processor.requestAds(
            ProductType.BANNER, listOf("BANNER"), setOf(GfpBannerAdAdapter::class.java), 10_000L, false,
            object : AdLoadListener<GfpBannerAdAdapter> {
                override fun onAdReceived(ad: Ad) = Unit
                override fun onAdapterLoaded(adapter: GfpBannerAdAdapter) = Unit
                override fun onCreativeReady(adException: AdException) = Unit
                override fun onErrorDuringAdapterPick(gfpError: GfpError) { errors += gfpError }
                override fun onLoadStarted() = Unit
                override fun onRequestFailed(gfpError: GfpError) { errors += gfpError }
                override fun onResponse(adCallResponse: AdCallResponse) = Unit
            },
        )

        // The answer-wide tracker carries the error, the ad's own tracker is pinged as it is.
        val pings = awaitRequests(2, "/ev/")
        val reporter = processor.eventReporter!!
        processor.cancel()
        assertEquals("GFP_RECEIVED_INVALID_PROPERTY", errors.single().errorSubCode)
        assertEquals(2, pings.size)
        val gfpPing = pings.single { it.contains("?r=") }
        assertTrue(gfpPing, gfpPing.startsWith("GET /ev/loadErrors?r="))
        assertTrue(gfpPing, gfpPing.contains("ersc=GFP_RECEIVED_INVALID_PROPERTY"))
        val providerPing = pings.single { it.contains("crid=") }
        assertTrue(providerPing, providerPing.startsWith("GET /ev/loadErrors?crid=crid-new-1"))
        // A one-time tracker is not pinged twice.
        reporter.reportLoadError(EventReporterQueries.Builder().build())
        Thread.sleep(200)
        assertEquals(2, server.requests.count { it.startsWith("GET /ev/") })
    }
}
