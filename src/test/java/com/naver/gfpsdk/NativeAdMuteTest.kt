package com.naver.gfpsdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import com.naver.gfpsdk.internal.mediation.nda.admute.NdaAdMuteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import testhost.adActivity
import testhost.idleUntil
import testhost.loadAd

/**
 * The ad mute view of a native normal ad: the ad from the ad server stand-in
 * carries an ad choice with a mute URL, so the SDK's renderer puts its ad mute view over the app's
 * GfpNativeAdView with the AdChoices icon in the ad's AdChoices view; a tap opens the confirm panel,
 * "Hide" the reasons, and a reason hides the ad, tells the app's listener, pings the mute tracker and
 * sends the reason to the ad choice's mute URL.
 * The home's native simple ad (HomeAds) gets the same mute view over its GfpNativeSimpleAdView.
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdMuteTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private class Heard : AdEventListener() {
        var error: GfpError? = null
        var muted = 0
        override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
            this.error = error
        }

        override fun onAdMuted(ad: AdInstance) {
            muted++
        }
    }

    @Test
    fun choosingAMuteReasonHidesTheAdAndTellsTheListener() {
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-2")
        val heard = Heard()
        var loaded: NativeAd2? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_feed").build(),
        ).withAdListener(heard).withNativeAd { loaded = it }.build()
        loader.loadAd()
        idleUntil { heard.error != null || loaded != null }
        try {
            assertNull(heard.error)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeAdView(activity)
            val assets = LinearLayout(activity)
            val title = TextView(activity).apply { text = loaded!!.title }
            assets.addView(title)
            adView.addView(assets)
            adView.assetsContainer = assets
            adView.adChoicesView = GfpAdChoicesView(activity)
            adView.titleView = title
            activity.setContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
            adView.setNativeAd(loaded!!)
            shadowOf(Looper.getMainLooper()).idle()

            // The AdChoices icon is drawn in the app's AdChoices view.
            val icon = adView.adChoicesView!!.allViews.filterIsInstance<ImageView>().single()
            assertNotNull(icon.drawable)
            assertEquals("Ad options: hide this ad", icon.contentDescription)
            val muteView = adView.allViews.filterIsInstance<NdaAdMuteView>().single()

            adView.adChoicesView!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The confirm panel covers the ad, whose assets hide behind it.
            assertEquals(View.INVISIBLE, assets.visibility)
            visibleText(muteView, "Hide").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Each of the three reasons says in plain words what it means.
            val reasons = listOf("Not interested in this ad", "Seen this ad too often", "Ad is inappropriate")
            reasons.map { visibleText(muteView, it) }[1].performClick()
            val feedback = "GET /ev/feedback?crid=dict-feed-creative-2&reason=1"
            idleUntil { heard.muted > 0 && server.requests.any { it.startsWith("GET /ev/mute?crid=dict-feed-creative-2") } && server.requests.any { it.startsWith(feedback) } }

            assertEquals(View.INVISIBLE, assets.visibility)
            assertTrue(visibleText(muteView, "This ad is hidden").isShown)
            assertEquals(1, heard.muted)
            assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /ev/mute?crid=dict-feed-creative-2") })
            // The chosen reason (the second one's code) goes to the ad choice's mute URL.
            assertTrue(server.requests.toString(), server.requests.any { it.startsWith(feedback) })
        } finally {
            loader.destroy()
        }
    }

    @Test
    fun theHomeSimpleAdsMuteButtonOpensItsReasonsAndHidesTheAd() {
        loadAd<BaseNativeAd>("dictionary_home", { withNativeSimpleAd(listener = it) }) { ad ->
            val activity = adActivity()
            val adView = GfpNativeSimpleAdView(activity)
            activity.setContentView(adView)
            adView.setNativeSimpleAd(ad)
            shadowOf(Looper.getMainLooper()).idle()

            // The ad's mute view lies over the simple ad view with its AdChoices icon.
            val muteView = adView.allViews.filterIsInstance<NdaAdMuteView>().single()
            muteView.allViews.filterIsInstance<GfpAdChoicesView>().single().performClick()
            shadowOf(Looper.getMainLooper()).idle()
            visibleText(muteView, "Hide").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            visibleText(muteView, activity.getString(R.string.gfp__ad__ad_mute_feedback_desc_two)).performClick()
            idleUntil { server.requests.any { it.startsWith("GET /ev/mute?crid=dict-home-creative-1") } }

            assertTrue(visibleText(muteView, "This ad is hidden").isShown)
        }
    }

    private fun visibleText(root: View, text: String): TextView =
        root.allViews.filterIsInstance<TextView>().single { it.isShown && it.text.toString() == text }
}
