/*
 * Shows a dictionary_banner banner in a BannerAdView on a plain activity and waits until the
 * adapter's view holds an NdaAdWebView. It then checks the HTML loaded into that view.
 * Robolectric's web view loads no page, so the test calls onPageFinished itself and only then
 * waits for onAdLoaded. The final checks cover the OM SDK activation and the script evaluated in
 * the page.
 */
package com.naver.gfpsdk.internal.omid

import android.app.Activity
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.BannerAd
import com.naver.gfpsdk.BannerAdView
import com.naver.gfpsdk.R
import com.naver.gfpsdk.BannerAdListener
import com.naver.gfpsdk.internal.mediation.nda.banner.NdaAdWebView
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule
import testhost.findAdWebView
import testhost.idleUntil

/**
 * The NDA banner is measured with OMID. The adapter activates the OM SDK, the ad markup gets
 * the SDK's measurement script, and once the page has loaded the banner's OM session starts and
 * reports the load to the page's script.
 */
@RunWith(RobolectricTestRunner::class)
class OmidBannerTest {

    @get:Rule
    val adServer = AdServerRule()

    @Test
    fun theLoadedBannerIsMeasuredThroughItsPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var loaded = false
        val bannerView = BannerAdView(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())
        bannerView.setAdListener(object : BannerAdListener() {
            override fun onAdLoaded(bannerAd: BannerAd) { loaded = true }
        })
        activity.setContentView(bannerView)
        bannerView.show()
        var webView: NdaAdWebView? = null
        idleUntil {
            // Re-evaluated each round: any null link, or an adapter that is not a banner adapter,
            // keeps the wait going.
            webView = ((bannerView.adCall?.adSlot?.getAdAdapter() as? GfpBannerAdAdapter)?.adView)?.let { findAdWebView(it) }
            webView != null
        }
        val adWebView = webView!!

        // The raw script must appear inlined at the start of the page's head.
        val script = activity.resources.openRawResource(R.raw.omsdk_v1).use { String(it.readBytes()) }
        val page = shadowOf(adWebView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("<head><script type=\"text/javascript\">$script</script>"))
        assertTrue(page, page.contains(">Word of the day</a>"))

        // Stands in for the page finishing its load, which starts the OM session.
        shadowOf(adWebView).webViewClient.onPageFinished(adWebView, adServer.server.baseUrl())
        idleUntil { loaded }

        assertTrue(OmidManager.isActivated())
        // The last script run in the web view is the bridge's loaded event.
        assertEquals("omidBridge.publishLoadedEvent()", shadowOf(adWebView).lastEvaluatedJavascript)
    }
}
