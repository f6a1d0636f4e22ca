package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads.core.CollectionUtils
import com.naver.gfpsdk.internal.SimpleEventReporter
import com.naver.gfpsdk.internal.services.adcall.NativeData

/**
 * What a click on an NDA ad link does: open the link's landing page (curl, else furl) with the
 * handler's click handler; when it opened, or when the link is tracking-only ("#"), the click is a
 * click-through (trackers fired, AD_CLICKED).
 */
internal object LinkClickActions {

    @JvmStatic
    fun handleLinkClick(
        handler: AdRenderer.LinkClickHandler,
        context: Context,
        link: NativeData.Link,
        extra: Map<String, Any?> = emptyMap()
    ) {
        if (link.curl == AdRenderer.LinkClickHandler.CLICK_THROUGH_TRACKING_ONLY) {
            handler.onClickThrough(context, link, extra)
            return
        }
        val urls = CollectionUtils.nonBlankOf(link.curl, link.furl)
        if (urls.isNotEmpty() && handler.clickHandler.handle(context, *urls.toTypedArray())) {
            handler.onClickThrough(context, link, extra)
        }
    }

    /** Fires the link's click trackers. */
    @JvmStatic
    fun trackLinkClick(handler: AdRenderer.LinkClickHandler, link: NativeData.Link) {
        SimpleEventReporter.reportTrackers(link.trackers)
    }
}
