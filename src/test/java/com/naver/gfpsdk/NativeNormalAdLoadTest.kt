package com.naver.gfpsdk

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAd
import com.naver.gfpsdk.internal.services.adcall.RenderType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import com.naver.gfpsdk.mediation.NdaNativeNormalApi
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
 * A native normal ad load through the SDK's public loader (issue 7, job 5): UnifiedAdLoader with
 * native ad options → the ad call (gfp/v1) to the ad server stand-in → mediation picks the NDA
 * native normal adapter for the answer's creative type NATIVE and render type NN → the ad resolves
 * (NativeNormalAd: labels, icon and media image fetched from the stand-in) → NdaNativeNormalApi →
 * the app binds it into its GfpNativeAdView, where the tracker renders the media and the clicks.
 */
@RunWith(RobolectricTestRunner::class)
class NativeNormalAdLoadTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private class Heard : AdEventListener() {
        var error: GfpError? = null
        override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
            this.error = error
        }
    }

    private val opened = mutableListOf<String>()

    private fun load(adUnitId: String, shown: (NativeAd2) -> Unit): Pair<Heard, NativeAd2?> {
        val heard = Heard()
        var loaded: NativeAd2? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId(adUnitId).build(),
        )
            .withAdListener(heard)
            .withClickHandler { _, urls -> opened += urls; true }
            .withNativeAd { loaded = it }
            .build()
        loader.loadAd()
        idleUntil { heard.error != null || loaded != null }
        try {
            loaded?.let(shown)
        } finally {
            loader.destroy()
        }
        return heard to loaded
    }

    /** The app's side of a native ad: its own views in a GfpNativeAdView, the texts set from the ad's assets. */
    private class AppAdView(activity: Activity, ad: NativeAd2) {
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
        val image get() = mediaView.allViews.filterIsInstance<ImageView>().firstOrNull { it.drawable is BitmapDrawable }
    }

    @Test
    fun anAdBoundToASecondViewLeavesTheFirst() {
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        var firstImage: ImageView? = null
        var secondImage: ImageView? = null
        load("dictionary_feed") { ad ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            activity.setContentView(column)
            val first = AppAdView(activity, ad).also { column.addView(it.adView); it.adView.setNativeAd(ad) }
            shadowOf(Looper.getMainLooper()).idle()
            val second = AppAdView(activity, ad).also { column.addView(it.adView); it.adView.setNativeAd(ad) }
            shadowOf(Looper.getMainLooper()).idle()
            firstImage = first.image
            secondImage = second.image
        }

        // One ad is shown by one view: the first view's media is emptied, the second shows the image.
        assertNull(firstImage)
        assertEquals(640, (secondImage!!.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aFeedAdResolvesAndBindsIntoTheNativeAdView() {
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        val title = arrayOfNulls<TextView>(1)
        val body = arrayOfNulls<TextView>(1)
        var media: ImageView? = null
        val (heard, loaded) = load("dictionary_feed") { ad ->
            // The app's side of a native ad: its own views in a GfpNativeAdView, the texts set from
            // the ad's assets, then the ad bound to the view.
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adView = GfpNativeAdView(activity)
            val assets = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            title[0] = TextView(activity).apply { text = ad.title }
            body[0] = TextView(activity).apply { text = ad.body }
            val icon = ImageView(activity).apply { setImageDrawable(ad.icon?.drawable) }
            val mediaView = GfpMediaView(activity)
            listOf(title[0]!!, body[0]!!, icon, mediaView).forEach { assets.addView(it) }
            adView.addView(assets)
            adView.assetsContainer = assets
            adView.adChoicesView = GfpAdChoicesView(activity)
            adView.titleView = title[0]
            adView.bodyView = body[0]
            adView.iconView = icon
            adView.mediaView = mediaView
            activity.setContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            adView.setNativeAd(ad)
            shadowOf(Looper.getMainLooper()).idle()
            media = mediaView.allViews.filterIsInstance<ImageView>().firstOrNull { it.drawable is BitmapDrawable }
            title[0]!!.performClick()
        }

        assertNull(heard.error)
        assertEquals(RenderType.NDA_NATIVE_NORMAL, loaded!!.renderType)
        // The texts the app bound come from the ad call's answer.
        assertEquals("Word of the day", title[0]!!.text.toString())
        assertEquals("A new word every morning", body[0]!!.text.toString())
        // The media image was fetched from the stand-in and drawn in the ad view's media view.
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /img/640x336/dict-feed-creative-1.png") })
        assertEquals(640, (media!!.drawable as BitmapDrawable).bitmap.width)
        // A click on the title opens the ad's landing URL through the app's click handler.
        assertEquals(listOf(server.baseUrl() + "click/dict-feed-creative-1"), opened)
    }

    /**
     * Job 14: a shopping ad's native data names the personalization call; resolving the ad asks it
     * at the ad server stand-in, and the shown ad keeps the answer (the product's price).
     */
    @Test
    fun aShoppingAdGetsItsPersonalizedAnswer() {
        server.addShoppingAd("dictionary_feed", "Pocket dictionary", "dict-shop-1", "mall-42", 12000)
        var answer: PersonalizedShoppingResponse? = null
        val (heard, _) = load("dictionary_feed") { ad ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val view = AppAdView(activity, ad).also { activity.setContentView(it.adView); it.adView.setNativeAd(ad) }
            val nativeAd = NdaNativeNormalApi::class.java.getDeclaredField("nativeNormalAd")
                .apply { isAccessible = true }.get(ad.nativeApi) as NativeAd<*>
            val kept = NativeAd::class.java.getDeclaredField("personalizedShoppingResponse").apply { isAccessible = true }
            idleUntil { kept.get(nativeAd) != null }
            answer = kept.get(nativeAd) as PersonalizedShoppingResponse?
            assertTrue(view.image != null)
        }

        assertNull(heard.error)
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /shopping/v1?mallPId=mall-42 ") })
        assertEquals("mall-42", answer!!.product.single().mallPId)
        assertEquals("12,000", answer!!.product.single().results.single().formatted)
    }
}
