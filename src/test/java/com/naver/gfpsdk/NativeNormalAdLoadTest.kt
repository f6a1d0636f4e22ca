package com.naver.gfpsdk

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule
import testhost.AppNativeAdView
import testhost.adActivity
import testhost.idleUntil
import testhost.loadAd

/**
 * A native normal ad load through the SDK's public loader: UnifiedAdLoader with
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

    private val opened = mutableListOf<String>()

    private fun load(adUnitId: String, shown: (NativeAd2) -> Unit) =
        loadAd<NativeAd2>(adUnitId, { withClickHandler { _, urls -> opened += urls; true }.withNativeAd(listener = it) }, shown)

    @Test
    fun anAdBoundToASecondViewLeavesTheFirst() {
        server.addNativeNormalAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-feed-creative-1")
        var firstImage: ImageView? = null
        var secondImage: ImageView? = null
        load("dictionary_feed") { ad ->
            val activity = adActivity()
            val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            activity.setContentView(column)
            val first = AppNativeAdView(activity, ad).also { column.addView(it.adView); it.adView.setNativeAd(ad) }
            shadowOf(Looper.getMainLooper()).idle()
            val second = AppNativeAdView(activity, ad).also { column.addView(it.adView); it.adView.setNativeAd(ad) }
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
        var view: AppNativeAdView? = null
        var media: ImageView? = null
        val (heard, loaded) = load("dictionary_feed") { ad ->
            // The app's side of a native ad: its own views in a GfpNativeAdView, the texts set from
            // the ad's assets, then the ad bound to the view.
            val activity = adActivity()
            view = AppNativeAdView(activity, ad, withBody = true).apply { show(activity, ad) }
            shadowOf(Looper.getMainLooper()).idle()
            media = view!!.image
            view!!.title.performClick()
        }

        assertNull(heard.error)
        assertEquals(RenderType.NDA_NATIVE_NORMAL, loaded!!.renderType)
        // The texts the app bound come from the ad call's answer.
        assertEquals("Word of the day", view!!.title.text.toString())
        assertEquals("A new word every morning", view!!.body!!.text.toString())
        // The media image was fetched from the stand-in and drawn in the ad view's media view.
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /img/640x336/dict-feed-creative-1.png") })
        assertEquals(640, (media!!.drawable as BitmapDrawable).bitmap.width)
        // A click on the title opens the ad's landing URL through the app's click handler.
        assertEquals(listOf(server.baseUrl() + "click/dict-feed-creative-1"), opened)
    }

    /**
     * A shopping ad's native data names the personalization call; resolving the ad asks it
     * at the ad server stand-in, and the shown ad keeps the answer (the product's price).
     */
    @Test
    fun aShoppingAdGetsItsPersonalizedAnswer() {
        server.addShoppingAd("dictionary_feed", "Pocket dictionary", "dict-shop-1", "mall-42", 12000)
        var answer: PersonalizedShoppingResponse? = null
        val (heard, _) = load("dictionary_feed") { ad ->
            val activity = adActivity()
            val view = AppNativeAdView(activity, ad).also { it.show(activity, ad) }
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
