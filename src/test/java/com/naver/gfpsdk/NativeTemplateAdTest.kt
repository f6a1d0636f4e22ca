package com.naver.gfpsdk

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import com.naver.gfpsdk.mediation.DefaultNativeTemplateAdView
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
 * The native template path of the unified loader: an app that asks for native
 * simple ads with template options (GfpNativeSimpleAdOptions.setVideoOptions) is also offered the
 * native normal adapters; the server's native normal ad (NN) comes to its native simple listener
 * wrapped as a NativeTemplateAd, and bound into its GfpNativeSimpleAdView it is drawn by the
 * built-in template (DefaultNativeTemplateAdView) in the view's media view.
 */
@RunWith(RobolectricTestRunner::class)
class NativeTemplateAdTest {

    @get:Rule
    val adServer = AdServerRule()

    @Test
    fun aNativeAdAskedWithTemplateOptionsIsDrawnByTheTemplateInTheSimpleAdView() {
        adServer.server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        var heardError: GfpError? = null
        var loaded: BaseNativeAd? = null
        val options = GfpNativeSimpleAdOptions.Builder().setVideoOptions(GfpNativeTemplateOptions()).build()
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_feed").build(),
        )
            .withAdListener(object : AdEventListener() {
                override fun onAdError(ad: AdInstance?, heard: GfpError, responseInfo: GfpResponseInfo?) {
                    heardError = heard
                }
            })
            .withNativeSimpleAd(options) { loaded = it }
            .build()
        var texts: List<String> = emptyList()
        try {
            loader.loadAd()
            idleUntil { heardError != null || loaded != null }
            val ad = loaded as? NativeTemplateAd ?: error("no template ad: $loaded, $heardError")
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            val template = adView.mediaView.allViews.filterIsInstance<DefaultNativeTemplateAdView>().single()
            texts = template.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()
        } finally {
            loader.destroy()
        }

        assertNull(heardError)
        // The template shows the ad's title, body and call to action from the ad call's answer.
        assertTrue(texts.toString(), texts.containsAll(listOf("Word of the day", "A new word every morning", "Open")))
    }
}
