/*
 * Supplies the dp measurements of the 320dp-wide shopping-label layout for the base class to
 * convert and scale, and keeps the default 30dp badge height. With a CTA, the notice top comes out
 * at 163 + 34 + 10 = 207dp before scaling.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width320(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {

    override val typeCode = 320

    override val baseWidthInDp = 320f
    /**
     * Recomputed from hasCta on each read. 233 - 199 = 34dp, the base CTA height.
     */
    override val baseHeightInDp
        get() = if (hasCta) {
            233f
        } else {
            199f
        }

    /* advertiser */
    override val advertiserBaseTextSizeInDp = 16f
    override val advertiserBaseHeightInDp = 16f

    /* store badge */
    override val storeBadgeBaseHeightInDp = 13f

    /* divider */
    override val dividerBaseTopPositionInDp = 44f

    /* media */
    override val mediaBaseHeightInDp = 96f
    /**
     * With the 96dp media height, getMediaWidthInPixels gives 144dp before scaling.
     */
    override val mediaBaseTopPositionInDp = 55f

    /* body */
    override val bodyBaseTextSizeInDp = 13f
    override val bodyBaseLeftPositionInDp = 165f
    override val bodyBaseTopPositionInDp = 55f

    /* cta_or_bottom_divider */
    override val ctaOrBottomDividerBaseTopPositionInDp = 163f

    /* notice */
    override val noticeBaseTopPositionInDp = 185f

    /* adChoices */
    override val adChoicesBaseTopPositionInDp = 185f
}
