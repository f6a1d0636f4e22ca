/*
 * Base view for a resolved ad, whose factory interface narrows create to return an AdView.
 */
package ads.render

import android.content.Context
import com.naver.ads.video.vast.ResolvedAd

abstract class AdView(context: Context) : AdContainerView<ResolvedAd>(context) {
    interface AdViewFactory : AdContainerView.ViewFactory<ResolvedAd> {
        override fun create(context: Context): AdView
    }
}
