/*
 * Every member has a default, so a decoration only overrides what it needs; otherwise it reports
 * no animation, zero bottom padding and no accessibility text.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import androidx.recyclerview.widget.RecyclerView

interface SlotItemDecoration {

    val hasAnimation: Boolean
        get() = false

    fun getBottomPadding(parent: RecyclerView, slots: List<Slot>): Int = 0

    val accessibilityInfos: Collection<String>
        get() = emptyList()

    fun resumeAnimation() = Unit

    fun pauseAnimation() = Unit
}
