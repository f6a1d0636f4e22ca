/*
 * Supplies the dp measurements of the 360dp-wide shopping-label layout for the base class to
 * convert and scale, and keeps the default 30dp badge height. With a CTA, the notice top comes out
 * at 176 + 34 + 10 = 220dp before scaling.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width360(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {

    override val typeCode = 360

    override val baseWidthInDp = 360f
    /**
     * Recomputed from hasCta on each read. 246 - 212 = 34dp, the base CTA height.
     */
    override val baseHeightInDp
        get() = if (hasCta) {
            246f
        } else {
            212f
        }

    /* advertiser */
    override val advertiserBaseTextSizeInDp = 17f
    override val advertiserBaseHeightInDp = 17f

    /* store badge */
    override val storeBadgeBaseHeightInDp = 14f

    /* divider */
    override val dividerBaseTopPositionInDp = 45f

    /* media */
    override val mediaBaseHeightInDp = 108f
    /**
     * With the 108dp media height, getMediaWidthInPixels gives 162dp before scaling.
     */
    override val mediaBaseTopPositionInDp = 56f

    /* body */
    override val bodyBaseTextSizeInDp = 14f
    override val bodyBaseLeftPositionInDp = 192f
    override val bodyBaseTopPositionInDp = 56f

    /* cta_or_bottom_divider */
    override val ctaOrBottomDividerBaseTopPositionInDp = 176f

    /* notice */
    override val noticeBaseTopPositionInDp = 196f

    /* adChoices */
    override val adChoicesBaseTopPositionInDp = 196f
}
