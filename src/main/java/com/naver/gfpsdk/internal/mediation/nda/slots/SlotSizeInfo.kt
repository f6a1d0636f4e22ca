package com.naver.gfpsdk.internal.mediation.nda.slots

/**
 * [SlotViewHolder] 의 크기를 결정할 때 필요한 정보
 */
internal data class SlotSizeInfo(
    // [SlotViewHolder] 의 예상 너비
    val expectedWidth: Float,
    // [SlotViewHolder]의 계산된 높이
    val calculatedHeight: Float,
    // [SpanGroup] 의 인덱스
    val spanGroupIndex: Int,
)
