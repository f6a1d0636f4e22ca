/*
 * Supplies the dp measurements of the 375dp-wide shopping-label layout for the base class to
 * convert and scale, and keeps the default 30dp badge height. With a CTA, the notice top comes out
 * at 181 + 34 + 10 = 225dp before scaling.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width375(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {

    override val typeCode = 375

    override val baseWidthInDp = 375f
    /**
     * Recomputed from hasCta on each read. 251 - 217 = 34dp, the base CTA height.
     */
    override val baseHeightInDp
        get() = if (hasCta) {
            251f
        } else {
            217f
        }

    /* advertiser */
    override val advertiserBaseTextSizeInDp = 18f
    override val advertiserBaseHeightInDp = 18f

    /* store badge */
    override val storeBadgeBaseHeightInDp = 15f

    /* divider */
    override val dividerBaseTopPositionInDp = 46f

    /* media */
    override val mediaBaseHeightInDp = 112f
    /**
     * With the 112dp media height, getMediaWidthInPixels gives 168dp before scaling.
     */
    override val mediaBaseTopPositionInDp = 57f

    /* body */
    override val bodyBaseTextSizeInDp = 15f
    override val bodyBaseLeftPositionInDp = 198f
    override val bodyBaseTopPositionInDp = 57f

    /* cta_or_bottom_divider */
    override val ctaOrBottomDividerBaseTopPositionInDp = 181f

    /* notice */
    override val noticeBaseTopPositionInDp = 201f

    /* adChoices */
    override val adChoicesBaseTopPositionInDp = 201f
}
