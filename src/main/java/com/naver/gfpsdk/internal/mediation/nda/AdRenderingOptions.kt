package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import app.ads.core.ClickHandler

/**
 * Options to apply when rendering an ad.
 */
interface AdRenderingOptions {

    /**
     * Returns the handler for any clicks invoked in the ad component.
     */
    val clickHandler: ClickHandler

    /**
     * May return null; callers must check before iterating the views.
     */
    val friendlyObstructionViews: Set<View>?
}
