package com.naver.gfpsdk.internal.mediation.nda.slots

/**
 * The space (along the grid's orientation) that span groups and span sizes of a slot grid take,
 * and their share of the whole. Written from its implementer, [SpanSizeGrid].
 */
internal interface SpanSpaceProvider {
    fun getSpaceForSpanGroup(spanGroupIndex: Int): Float

    fun getSpaceForSpanSize(spanSize: Int): Float

    fun getSpaceRatioForSpanGroup(spanGroupIndex: Int): Float

    fun getSpaceRatioForSpanSize(spanSize: Int): Float

    fun getTotalSpaceForAllSpanGroups(): Float

    fun getTotalSpaceForSpan(): Float
}
