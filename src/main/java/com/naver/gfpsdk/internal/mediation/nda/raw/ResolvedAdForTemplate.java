package com.naver.gfpsdk.internal.mediation.nda.raw;

import android.util.SizeF;
import android.view.ViewGroup;

import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate;
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResolvedAdForTemplate extends ResolvedAd {

    @NotNull
    SlotNativeTemplate getSlotNativeTemplate();

    int getSlotPosition();

    int getSlotCount();

    /**
     * Takes the parent view group, while the cached getters below only return what the setters
     * stored.
     */
    @Nullable
    SlotNativeTemplateView.AspectRatioCase getAspectRatioCase(@NotNull ViewGroup parent);

    @Nullable
    SlotNativeTemplateView.AspectRatioCase getCachedAspectRatioCase();

    @Nullable
    SizeF getCachedSize();

    void setCachedAspectRatioCase(@Nullable SlotNativeTemplateView.AspectRatioCase aspectRatioCase);

    void setCachedSize(@Nullable SizeF size);

    /**
     * Redeclared here; implementations must keep equals and hashCode consistent, since equal
     * objects need equal hash codes.
     */
    @Override
    boolean equals(@Nullable Object o);

    @Override
    int hashCode();
}
