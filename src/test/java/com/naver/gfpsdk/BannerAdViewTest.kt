package com.naver.gfpsdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.naver.gfpsdk.internal.mediation.nda.banner.NdaAdWebView
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule
import testhost.findAdWebView
import testhost.idleUntil

/**
 * The SDK's banner view (the app shows no banner, so the test uses the SDK's public banner
 * API with the stand-in's banner ad unit). The NDA banner adapter puts the ad's HTML into its ad
 * web view; the page's load end is driven as the WebView would report it.
 */
@RunWith(RobolectricTestRunner::class)
class BannerAdViewTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server
    private lateinit var activity: Activity

    private class Heard : BannerAdListener() {
        var loaded = 0
        var clicked = 0
        var error: GfpError? = null
        override fun onAdLoaded(bannerAd: BannerAd) { loaded++ }
        override fun onAdClicked(bannerAd: BannerAd) { clicked++ }
        override fun onAdFailed(bannerAd: BannerAd, error: GfpError) { this.error = error }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun showBanner(adUnitId: String): Pair<BannerAdView, Heard> {
        val heard = Heard()
        val bannerView = BannerAdView(activity, AdParam.Builder().setAdUnitId(adUnitId).build())
        bannerView.setAdListener(heard)
        activity.setContentView(bannerView)
        bannerView.show()
        return bannerView to heard
    }

    /** The NDA adapter's ad web view: the banner shows it once its page has loaded. */
    private fun adWebViewOf(bannerView: BannerAdView): NdaAdWebView {
        var webView: NdaAdWebView? = null
        idleUntil {
            val adapter = bannerView.adCall?.adSlot?.getAdAdapter() as? GfpBannerAdAdapter
            webView = adapter?.adView?.let { findAdWebView(it) }
            webView != null
        }
        return webView ?: throw AssertionError("no ad web view: " + server.requests)
    }

    @Test
    fun theBannerLoadsFromTheServerAndItsWebViewGetsTheAdMarkup() {
        val (bannerView, heard) = showBanner("dictionary_banner")

        val webView = adWebViewOf(bannerView)
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /gfp/v1?") && it.contains("u=dictionary_banner") })
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals(server.baseUrl(), page.baseUrl)
        assertTrue(page.data, page.data.contains(">Word of the day</a>"))
        assertEquals(0, heard.loaded)

        // The page has finished loading (the WebView's client hears it): the banner is loaded.
        shadowOf(webView).webViewClient.onPageFinished(webView, server.baseUrl())
        idleUntil { heard.loaded > 0 }

        assertEquals(1, heard.loaded)
        assertNull(heard.error)
        assertTrue(findAdWebView(bannerView) === webView)
        assertEquals(320, bannerView.bannerAdSize.width)
        assertEquals(50, bannerView.bannerAdSize.height)
        assertEquals("NDA", bannerView.adProviderName)
    }

    @Test
    fun theUnifiedLoaderHandsTheAppItsLoadedBannerView() {
        var loaded: BannerAdView? = null
        val loader = UnifiedAdLoader.Builder(activity, AdParam.Builder().setAdUnitId("dictionary_banner").build())
            .withBannerAd { loaded = it }
            .build()
        loader.loadAd()
        // The loader's request builds the banner view its adapter fills (the loader holds it privately).
        val request = UnifiedAdLoader::class.java.getDeclaredField("adApi").apply { isAccessible = true }.get(loader) as UnifiedAdApi
        val webView = adWebViewOf(request.loader!!.bannerMediator!!)
        assertNull(loaded)

        shadowOf(webView).webViewClient.onPageFinished(webView, server.baseUrl())
        idleUntil { loaded != null }

        // The app shows the view it was handed: the ad's web view is in it.
        activity.setContentView(loaded!!)
        assertTrue(findAdWebView(loaded!!) === webView)
        assertEquals("NDA", loaded!!.adProviderName)
        loader.destroy()
    }

    @Test
    fun thePagesResizeCommandResizesTheBanner() {
        val (bannerView, heard) = showBanner("dictionary_banner")
        val webView = adWebViewOf(bannerView)
        shadowOf(webView).webViewClient.onPageFinished(webView, server.baseUrl())
        idleUntil { heard.loaded > 0 }

        // The page asks for another size through its command scheme; a size that is no number is ignored.
        assertTrue(webView.shouldOverrideUrlLoading("glad://resize?width=300.5&height=100"))
        idleUntil { bannerView.bannerAdSize.width == 300 }
        assertTrue(webView.shouldOverrideUrlLoading("glad://resize?width=wide&height=80"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(300, bannerView.bannerAdSize.width)
        assertEquals(100, bannerView.bannerAdSize.height)
    }

    @Test
    fun aBannerAdUnitWithoutAdsFails() {
        val (bannerView, heard) = showBanner("dictionary_unknown")

        idleUntil { heard.error != null }

        assertNotNull(heard.error)
        assertEquals(0, heard.loaded)
        assertNull(findAdWebView(bannerView))
    }

    @Test
    fun aPageThatFailsToLoadFailsTheBanner() {
        val (bannerView, heard) = showBanner("dictionary_banner")
        val webView = adWebViewOf(bannerView)

        // The main page could not be loaded.
        webView.adWebViewListener!!.onPageFailed(webview.AdWebViewErrorCode.FAILED_TO_LOAD)
        idleUntil { heard.error != null }

        assertEquals("GFP_NO_FILL", heard.error!!.errorSubCode)
        assertEquals(0, heard.loaded)
    }

    @Test
    fun onlyANavigationAfterATapOpensTheLandingPage() {
        val (bannerView, heard) = showBanner("dictionary_banner")
        val webView = adWebViewOf(bannerView)
        shadowOf(webView).webViewClient.onPageFinished(webView, server.baseUrl())
        idleUntil { heard.loaded > 0 }
        val landing = server.baseUrl() + "click/dict-banner-creative-1"

        // A script redirect without a tap is blocked and opens nothing.
        assertTrue(webView.shouldOverrideUrlLoading(landing))
        assertNull(shadowOf(activity.application).nextStartedActivity)

        // A tap on the ad, then the link's navigation: the landing page opens and the click is heard.
        val down = SystemClock.uptimeMillis()
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        webView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(webView.shouldOverrideUrlLoading(landing))
        idleUntil { heard.clicked > 0 }

        val opened: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Uri.parse(landing), opened.data)
        assertEquals(1, heard.clicked)
    }
}
