package com.naver.gfpsdk.internal.mediation.nda.raw

import android.util.SizeF
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView

internal interface ResolvedAdForTemplate : ResolvedAd {

    val slotNativeTemplate: SlotNativeTemplate

    val slotPosition: Int

    val slotCount: Int

    /**
     * Takes the parent view group, while the cached properties below only return what was stored.
     */
    fun getAspectRatioCase(parent: ViewGroup): SlotNativeTemplateView.AspectRatioCase?

    var cachedAspectRatioCase: SlotNativeTemplateView.AspectRatioCase?

    var cachedSize: SizeF?

    /**
     * Redeclared here; implementations must keep equals and hashCode consistent, since equal
     * objects need equal hash codes.
     */
    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int
}
