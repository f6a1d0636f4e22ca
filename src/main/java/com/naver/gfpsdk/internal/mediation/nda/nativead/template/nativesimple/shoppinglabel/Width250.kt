/*
 * Supplies the dp measurements of the 250dp-wide shopping-label layout for the base class to
 * convert and scale. Unlike the other width cases, it overrides the badge height to 24dp. With a
 * CTA, the base class puts the notice at 132 + 34 + 10 = 176dp before scaling.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width250(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {

    override val typeCode = 250

    override val baseWidthInDp = 250f
    /**
     * Recomputed from hasCta on each read. The 34dp gap between 200 and 166 equals the base CTA
     * height.
     */
    override val baseHeightInDp
        get() = if (hasCta) {
            200f
        } else {
            166f
        }

    /* advertiser */
    override val advertiserBaseTextSizeInDp = 15f
    override val advertiserBaseHeightInDp = 15f

    /* store badge */
    override val storeBadgeBaseHeightInDp = 12f

    /* divider */
    override val dividerBaseTopPositionInDp = 43f

    /* media */
    override val mediaBaseHeightInDp = 64f
    /**
     * With the 64dp media height, getMediaWidthInPixels gives 96dp before scaling.
     */
    override val mediaBaseTopPositionInDp = 54f

    /* body */
    override val bodyBaseTextSizeInDp = 12f
    override val bodyBaseLeftPositionInDp = 124f
    override val bodyBaseTopPositionInDp = 56f

    /* cta_or_bottom_divider */
    override val ctaOrBottomDividerBaseTopPositionInDp = 132f

    /* notice */
    override val noticeBaseTopPositionInDp = 176f

    /* adChoices */
    override val adChoicesBaseTopPositionInDp = 176f

    /* badge */
    override val badgeBaseHeightInDp = 24f
}
