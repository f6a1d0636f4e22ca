/*
 * Holds the fixed dp measurements that the shopping-label view case scales from at a 414 dp base
 * width. Only the total height depends on whether a call-to-action is shown.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context

internal class Width414(context: Context, hasCta: Boolean) : ShoppingLabelViewCase(context, hasCta) {
    override val baseWidthInDp: Float = 414f
    /**
     * The base height is 257 dp with a call-to-action and 223 dp without one, a 34 dp difference.
     */
    override val baseHeightInDp: Float
        get() = if (hasCta) 257f else 223f
    override val advertiserBaseTextSizeInDp: Float = 19f
    override val advertiserBaseHeightInDp: Float = 19f
    override val storeBadgeBaseHeightInDp: Float = 16f
    override val dividerBaseTopPositionInDp: Float = 47f
    override val mediaBaseHeightInDp: Float = 114f
    override val mediaBaseTopPositionInDp: Float = 58f
    override val bodyBaseTextSizeInDp: Float = 16f
    override val bodyBaseLeftPositionInDp: Float = 203f
    override val bodyBaseTopPositionInDp: Float = 58f
    override val ctaOrBottomDividerBaseTopPositionInDp: Float = 187f
    override val noticeBaseTopPositionInDp: Float = 211f
    override val adChoicesBaseTopPositionInDp: Float = 211f

    override val typeCode: Int = 414
}
