package com.naver.gfpsdk

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule

/**
 * A native simple ad load through the app's loader, built as the home's ad slot (HomeAds)
 * builds it: UnifiedAdLoader → UnifiedAdApi → UnifiedAdMediator → the ad call (gfp/v1) to the
 * ad server stand-in → mediation → the NDA native simple adapter the NDA provider offers, which
 * resolves the ad (NativeSimpleAd) and renders it into the SDK's GfpNativeSimpleAdView.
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

    private val opened = mutableListOf<String>()

    private fun load(adUnitId: String, shown: (BaseNativeAd) -> Unit = {}): Pair<Heard, BaseNativeAd?> {
        val heard = Heard()
        var loaded: BaseNativeAd? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId(adUnitId).build(),
        )
            .withAdListener(heard)
            .withClickHandler { _, urls -> opened += urls; true }
            .withNativeSimpleAd { loaded = it }
            .build()
        loader.loadAd()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && heard.error == null && loaded == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        try {
            loaded?.let(shown)
        } finally {
            loader.destroy()
        }
        return heard to loaded
    }

    @Test
    fun theHomeUnitsAdResolvesAndShowsInTheSimpleAdView() {
        var image: ImageView? = null
        val (heard, loaded) = load("dictionary_home") { ad ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            image = adView.mediaView.children.filterIsInstance<ImageView>().firstOrNull()
            adView.mediaView.performClick()
        }

        // The NDA native simple adapter resolves the stand-in's banner image ad: its title, and its
        // image fetched from the stand-in, drawn in the ad view's media view.
        assertNull(heard.error)
        assertEquals("Learn a word a day", loaded!!.getExtraText("title"))
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /img/640x200/dict-home-creative-1.png") })
        assertEquals(640, (image!!.drawable as BitmapDrawable).bitmap.width)
        // A click on the ad opens its link through the app's click handler.
        assertEquals(listOf(server.baseUrl() + "click/dict-home-creative-1"), opened)
    }

    @Test
    fun anAdWhoseImageCannotBeFetchedFailsToResolve() {
        server.removeAdUnit("dictionary_home")
        server.addNativeSimpleAd("dictionary_home", "NDA", "Learn a word a day", "dict-home-creative-1", "img/0x0/none.png")
        val (heard, loaded) = load("dictionary_home")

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

    @Test
    fun aMediaExtensionAdWhoseModuleTheAppLacksShowsAsAFailedPremiumAd() {
        // Extension type 104 names the expand-image module, which the app does not carry.
        server.addMediaExtensionAd("dictionary_premium", "Word of the day", "dict-premium-1", 104)
        val (heard, loaded) = load("dictionary_premium") { ad ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            adView.mediaView.performClick()
            testhost.idleUntil { server.requests.any { it.startsWith("GET /ev/clicks?r=") } }
        }

        // The ad shows its plain image; the answer's click ping says its extension failed (prm=2).
        assertNull(heard.error)
        assertEquals("Word of the day", loaded!!.getExtraText("title"))
        val click = server.requests.first { it.startsWith("GET /ev/clicks?r=") }
        assertTrue(click, click.contains("prm=2"))
    }
}
