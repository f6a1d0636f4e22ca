package com.naver.gfpsdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialtravelling.SpecialTravellingNdaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule
import testhost.idleUntil

/**
 * A native simple ad whose answer names a reserved template (job 4): loaded through the app's
 * loader as the home's ad slot loads it, resolved by the NDA native simple adapter as a native
 * ad drawn by the template, and shown in the SDK's GfpNativeSimpleAdView.
 */
@RunWith(RobolectricTestRunner::class)
class NativeSimpleTemplateAdTest {

    @get:Rule
    val adServer = AdServerRule()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private class Heard : AdEventListener() {
        var error: GfpError? = null
        var responseInfo: GfpResponseInfo? = null
        override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
            this.responseInfo = responseInfo
            this.error = error
        }
    }

    private fun load(adUnitId: String, shown: (BaseNativeAd) -> Unit = {}): Heard {
        val heard = Heard()
        var loaded: BaseNativeAd? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId(adUnitId).build(),
        )
            .withAdListener(heard)
            .withNativeSimpleAd { loaded = it }
            .build()
        loader.loadAd()
        idleUntil { heard.error != null || loaded != null }
        try {
            loaded?.let(shown)
        } finally {
            loader.destroy()
        }
        return heard
    }

    @Test
    fun theTravelTemplateShowsTheAdsTexts() {
        adServer.server.addNativeSimpleTemplateAd(
            "dictionary_travel", "NDA", "NORMAL_IMAGE_TRAVEL", "Harbour view hotel", "120,000",
            mapOf("discount" to "15%", "star" to "4.8"), "dict-travel-1",
        )
        var template: SpecialTravellingNdaView? = null
        var shown = emptyList<String>()
        val heard = load("dictionary_travel") { ad ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            template = views(adView).filterIsInstance<SpecialTravellingNdaView>().single()
            shown = views(template!!).filterIsInstance<TextView>().filter { it.isShown && it.width > 0 }.map { it.text.toString() }
        }

        // The template's view is drawn in the ad view's media view with the ad's texts laid out.
        assertNull(heard.error)
        assertTrue(template!!.width > 0 && template!!.height > 0)
        assertTrue(shown.toString(), shown.containsAll(listOf("Harbour view hotel", "15%", "120,000", "Dictionary", "4.8")))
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
