package testhost

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import com.naver.gfpsdk.AdEventListener
import com.naver.gfpsdk.AdInstance
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.GfpResponseInfo
import com.naver.gfpsdk.NativeAd2
import com.naver.gfpsdk.UnifiedAdLoader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The error the app heard from an ad load, with the response info it came with. */
class HeardAdError : AdEventListener() {
    var error: GfpError? = null
    var responseInfo: GfpResponseInfo? = null
    override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
        this.responseInfo = responseInfo
        this.error = error
    }
}

/**
 * Loads an ad of the unit through the SDK's public loader, as the app does: [request] asks the
 * builder for the ad format and hands it the listener of the loaded ad; [shown] runs with the
 * loaded ad before the loader is destroyed.
 */
fun <T : Any> loadAd(
    adUnitId: String,
    request: UnifiedAdLoader.Builder.((T) -> Unit) -> UnifiedAdLoader.Builder,
    shown: (T) -> Unit = {},
): Pair<HeardAdError, T?> {
    val heard = HeardAdError()
    var loaded: T? = null
    val loader = UnifiedAdLoader.Builder(RuntimeEnvironment.getApplication(), AdParam.Builder().setAdUnitId(adUnitId).build())
        .withAdListener(heard)
        .request { loaded = it }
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

/** A started activity that shows nothing yet, for an ad view. */
fun adActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * The app's side of a native ad: its own views in a GfpNativeAdView (a title, with [withBody] the
 * body and icon too, and a media view), the texts set from the ad's assets.
 */
class AppNativeAdView(activity: Activity, ad: NativeAd2, withBody: Boolean = false) {
    val title = TextView(activity).apply { text = ad.title }
    val body = TextView(activity).apply { text = ad.body }.takeIf { withBody }
    val mediaView = GfpMediaView(activity)
    val adView = GfpNativeAdView(activity).also { adView ->
        val assets = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val icon = ImageView(activity).apply { setImageDrawable(ad.icon?.drawable) }.takeIf { withBody }
        listOfNotNull(title, body, icon, mediaView).forEach { assets.addView(it) }
        adView.addView(assets)
        adView.assetsContainer = assets
        adView.adChoicesView = GfpAdChoicesView(activity)
        adView.titleView = title
        adView.bodyView = body
        adView.iconView = icon
        adView.mediaView = mediaView
    }

    /** The media view's drawn image, or null. */
    val image get() = mediaView.allViews.filterIsInstance<ImageView>().firstOrNull { it.drawable is BitmapDrawable }

    /** Shows the ad view as the activity's content (full width) and binds the ad into it. */
    fun show(activity: Activity, ad: NativeAd2) {
        activity.setContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        adView.setNativeAd(ad)
    }
}
