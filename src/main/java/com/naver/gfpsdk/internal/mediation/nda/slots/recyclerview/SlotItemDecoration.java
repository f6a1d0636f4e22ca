package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Slot decorations report their extra bottom space and their animation state.
 */
public interface SlotItemDecoration {

    int getBottomPadding(@NotNull RecyclerView recyclerView, @NotNull List<? extends ResolvedAdForTemplate> ads);

    boolean getHasAnimation();

    void pauseAnimation();

    void resumeAnimation();

    /**
     * These are the regions this decoration exposes as virtual views for accessibility.
     */
    @NotNull
    Collection<AccessibilityInfo> getAccessibilityInfos();
}
