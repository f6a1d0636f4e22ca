package com.naver.gfpsdk.internal.mediation.nda.raw;

import android.util.SizeF;
import android.view.ViewGroup;

import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate;
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView;

import wb0.l_2;
import wb0.m_2;

public interface ResolvedAdForTemplate extends ResolvedAd {

    @l_2
    SlotNativeTemplate getSlotNativeTemplate();

    int getSlotPosition();

    int getSlotCount();

    /**
     * Takes the parent view group, while the cached getters below only return what the setters
     * stored.
     */
    @m_2
    SlotNativeTemplateView.AspectRatioCase getAspectRatioCase(@l_2 ViewGroup parent);

    @m_2
    SlotNativeTemplateView.AspectRatioCase getCachedAspectRatioCase();

    @m_2
    SizeF getCachedSize();

    void setCachedAspectRatioCase(@m_2 SlotNativeTemplateView.AspectRatioCase aspectRatioCase);

    void setCachedSize(@m_2 SizeF size);

    /**
     * Redeclared here; implementations must keep equals and hashCode consistent, since equal
     * objects need equal hash codes.
     */
    @Override
    boolean equals(@m_2 Object o);

    @Override
    int hashCode();
}
