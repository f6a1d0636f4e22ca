package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate;

import java.util.Collection;
import java.util.List;

import wb0.l_2;

/**
 * Slot decorations report their extra bottom space and their animation state.
 */
public interface SlotItemDecoration {

    int getBottomPadding(@l_2 RecyclerView recyclerView, @l_2 List<? extends ResolvedAdForTemplate> ads);

    boolean getHasAnimation();

    void pauseAnimation();

    void resumeAnimation();

    /**
     * These are the regions this decoration exposes as virtual views for accessibility.
     */
    @l_2
    Collection<AccessibilityInfo> getAccessibilityInfos();
}
