package com.naver.gfpsdk

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.AdServerRule
import testhost.idleUntil

/**
 * A native normal ad whose style names a slots type (issue 7, job 5, the slot templates): the ad
 * call's answer carries the slot ads; the SDK resolves each in the slot template its visual key
 * names and renders them as the ad's media, in the app's GfpNativeAdView.
 */
@RunWith(RobolectricTestRunner::class)
class NativeSlotsAdTest {

    @get:Rule
    val adServer = AdServerRule()

    @Test
    fun aSlidingRowOfShoppingSlotsShowsEachSlotsTexts() {
        adServer.server.addSlotsAd(
            "dictionary_slots", "NDA", "Books for learners", "SLIDE_HORIZONTAL_1", "1", "dict-slots-creative-1",
            "Pocket dictionary", "12,000", "Phrase book", "9,500",
        )
        var error: GfpError? = null
        var loaded: NativeAd2? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_slots").build(),
        )
            .withAdListener(object : AdEventListener() {
                override fun onAdError(ad: AdInstance?, e: GfpError, responseInfo: GfpResponseInfo?) {
                    error = e
                }
            })
            .withNativeAd { loaded = it }
            .build()
        loader.loadAd()
        idleUntil { error != null || loaded != null }
        var shown: List<String> = emptyList()
        try {
            val ad = loaded ?: throw AssertionError("No ad: $error")
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val mediaView = GfpMediaView(activity)
            val adView = GfpNativeAdView(activity).also { adView ->
                val assets = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
                val title = TextView(activity).apply { text = ad.title }
                listOf(title, mediaView).forEach { assets.addView(it) }
                adView.addView(assets)
                adView.assetsContainer = assets
                adView.adChoicesView = GfpAdChoicesView(activity)
                adView.titleView = title
                adView.mediaView = mediaView
            }
            activity.setContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            adView.setNativeAd(ad)
            fun texts() = mediaView.allViews.filterIsInstance<TextView>().filter { it.isVisible && it.text.isNotEmpty() }
                .map { it.text.toString() }.toList()
            idleUntil { texts().size >= 4 }
            shown = texts()
        } finally {
            loader.destroy()
        }

        assertNull(error.toString(), error)
        // Each slot's template shows its own product name and price, in the answer's order.
        assertEquals(listOf("Pocket dictionary", "12,000", "Phrase book", "9,500"), shown)
    }
}
