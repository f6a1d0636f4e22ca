/*
 * Holds the fixed dp measurements that the shopping-label view case scales from at a 467 dp base
 * width. Only the total height depends on whether a call-to-action is shown.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width467(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {
    override val baseWidthInDp: Float = 467f
    /**
     * The base height is 251 dp with a call-to-action and 218 dp without one, a 33 dp difference.
     */
    override val baseHeightInDp: Float
        get() = if (hasCta) 251f else 218f
    override val advertiserBaseTextSizeInDp: Float = 20f
    override val advertiserBaseHeightInDp: Float = 20f
    override val storeBadgeBaseHeightInDp: Float = 17f
    override val dividerBaseTopPositionInDp: Float = 48f
    override val mediaBaseHeightInDp: Float = 112f
    override val mediaBaseTopPositionInDp: Float = 59f
    override val bodyBaseTextSizeInDp: Float = 16f
    override val bodyBaseLeftPositionInDp: Float = 198f
    override val bodyBaseTopPositionInDp: Float = 59f
    override val ctaOrBottomDividerBaseTopPositionInDp: Float = 181f
    override val noticeBaseTopPositionInDp: Float = 225f
    override val adChoicesBaseTopPositionInDp: Float = 225f

    override val typeCode: Int = 467
}
