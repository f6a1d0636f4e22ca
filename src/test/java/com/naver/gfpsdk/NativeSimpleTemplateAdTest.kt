package com.naver.gfpsdk

import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialtravelling.SpecialTravellingNdaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule
import testhost.adActivity
import testhost.loadAd

/**
 * A native simple ad whose answer names a reserved template: loaded through the app's
 * loader as the home's ad slot loads it, resolved by the NDA native simple adapter as a native
 * ad drawn by the template, and shown in the SDK's GfpNativeSimpleAdView.
 */
@RunWith(RobolectricTestRunner::class)
class NativeSimpleTemplateAdTest {

    @get:Rule
    val adServer = AdServerRule()

    private fun load(adUnitId: String, shown: (BaseNativeAd) -> Unit = {}) =
        loadAd<BaseNativeAd>(adUnitId, { withNativeSimpleAd(listener = it) }, shown).first

    @Test
    fun theTravelTemplateShowsTheAdsTexts() {
        adServer.server.addNativeSimpleTemplateAd(
            "dictionary_travel", "NDA", "NORMAL_IMAGE_TRAVEL", "Harbour view hotel", "120,000",
            mapOf("discount" to "15%", "star" to "4.8"), "dict-travel-1",
        )
        var template: SpecialTravellingNdaView? = null
        var shown = emptyList<String>()
        val heard = load("dictionary_travel") { ad ->
            val activity = adActivity()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            template = adView.allViews.filterIsInstance<SpecialTravellingNdaView>().single()
            shown = template!!.allViews.filterIsInstance<TextView>().filter { it.isShown && it.width > 0 }.map { it.text.toString() }.toList()
        }

        // The template's view is drawn in the ad view's media view with the ad's texts laid out.
        assertNull(heard.error)
        assertTrue(template!!.width > 0 && template!!.height > 0)
        assertTrue(shown.toString(), shown.containsAll(listOf("Harbour view hotel", "15%", "120,000", "Dictionary", "4.8")))
    }

    @Test
    fun theShoppingTemplateShowsAnAdWithNoPriceOrBadges() {
        adServer.server.addNativeSimpleTemplateAd(
            "dictionary_shopping", "NDA", "NORMAL_IMAGE_SHOPPING_H84", "Pocket dictionary", null, emptyMap(), "dict-shop-1",
        )
        var shown = emptyList<String>()
        val heard = load("dictionary_shopping") { ad ->
            val activity = adActivity()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            shown = adView.allViews.filterIsInstance<TextView>().filter { it.isShown && it.width > 0 }.map { it.text.toString() }.toList()
        }

        // With no second line (no price, discount, label or star) the title still lays out.
        assertNull(heard.error)
        assertTrue(shown.toString(), "Pocket dictionary" in shown)
    }

    @Test
    fun anAdNamingNoReservedTemplateFailsToResolve() {
        adServer.server.addNativeSimpleTemplateAd(
            "dictionary_travel", "NDA", "NORMAL_IMAGE_UNKNOWN", "Harbour view hotel", "120,000", emptyMap(), "dict-travel-2",
        )
        val heard = load("dictionary_travel")

        assertEquals("GFP_NO_FILL", heard.error!!.errorSubCode)
        val errors = heard.responseInfo!!.errors.map { it.errorSubCode }
        assertTrue(errors.toString(), "GFP_FAILED_TO_RESOLVE" in errors)
    }
}
