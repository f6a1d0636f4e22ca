package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Slot decorations report their extra bottom space and their animation state. Each member has a
 * default (no space, no animation, no accessibility regions), so a decoration overrides only what it needs.
 */
public interface SlotItemDecoration {

    default int getBottomPadding(@NotNull RecyclerView recyclerView, @NotNull List<? extends ResolvedAdForTemplate> ads) {
        return 0;
    }

    default boolean getHasAnimation() {
        return false;
    }

    default void pauseAnimation() {
    }

    default void resumeAnimation() {
    }

    /**
     * These are the regions this decoration exposes as virtual views for accessibility.
     */
    @NotNull
    default Collection<AccessibilityInfo> getAccessibilityInfos() {
        return Collections.emptyList();
    }
}
