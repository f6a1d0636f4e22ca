package com.naver.gfpsdk

import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule
import testhost.AppNativeAdView
import testhost.adActivity
import testhost.loadAd
import testhost.idleUntil

/**
 * A native normal ad whose style names a slots type (the slot templates): the ad
 * call's answer carries the slot ads; the SDK resolves each in the slot template its visual key
 * names and renders them as the ad's media, in the app's GfpNativeAdView.
 */
@RunWith(RobolectricTestRunner::class)
class NativeSlotsAdTest {

    @get:Rule
    val adServer = AdServerRule()

    /**
     * Loads an ad of the unit through the public loader; [shown] runs with the loaded ad before the
     * loader is destroyed. Gives the error the app heard and the sub codes of the adapters' errors.
     */
    private fun load(adUnitId: String, shown: (NativeAd2) -> Unit = {}): Pair<GfpError?, List<String>> {
        val heard = loadAd<NativeAd2>(adUnitId, { withNativeAd(listener = it) }, shown).first
        return heard.error to heard.responseInfo?.errors.orEmpty().map { it.errorSubCode }
    }

    @Test
    fun aSlidingRowOfShoppingSlotsShowsEachSlotsTexts() {
        adServer.server.addSlotsAd(
            "dictionary_slots", "NDA", "Books for learners", "SLIDE_HORIZONTAL_1", "1", "dict-slots-creative-1",
            "Pocket dictionary", "12,000", "Phrase book", "9,500",
        )
        var shown: List<String> = emptyList()
        val (error) = load("dictionary_slots") { ad ->
            val activity = adActivity()
            val mediaView = AppNativeAdView(activity, ad).apply { show(activity, ad) }.mediaView
            fun texts() = mediaView.allViews.filterIsInstance<TextView>().filter { it.isVisible && it.text.isNotEmpty() }
                .map { it.text.toString() }.toList()
            idleUntil { texts().size >= 4 }
            shown = texts()
        }

        assertNull(error.toString(), error)
        // Each slot's template shows its own product name and price, in the answer's order.
        assertEquals(listOf("Pocket dictionary", "12,000", "Phrase book", "9,500"), shown)
    }

    @Test
    fun aSlotsAdOfAnUnknownTypeOrTemplateFailsWithItsReason() {
        adServer.server.addSlotsAd(
            "slots_unknown_type", "NDA", "Books", "SLIDE_DIAGONAL_7", "1", "dict-slots-creative-2", "Atlas", "8,000",
        )
        adServer.server.addSlotsAd(
            "slots_unknown_template", "NDA", "Books", "SLIDE_HORIZONTAL_1", "99", "dict-slots-creative-3", "Atlas", "8,000",
        )

        // The app hears no fill; the NDA adapter's error, first in the response info, names why it
        // could not show the ad.
        assertEquals("GFP_NOT_SUPPORTED_SLOTS_TYPE", load("slots_unknown_type").second.first())
        assertEquals("GFP_INVALID_SLOTS_RESPONSE", load("slots_unknown_template").second.first())
    }
}
