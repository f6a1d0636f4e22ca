/*
 * Describes one accessibility region in a slot: its bounds, how it fills in an accessibility node,
 * and how it handles an action aimed at its virtual view.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AccessibilityInfo {
    @NotNull
    RectF getBounds();

    void onPopulateNodeForVirtualView(@NotNull AccessibilityNodeInfoCompat nodeInfo);

    boolean onPerformActionForVirtualView(int virtualViewId, @Nullable Bundle arguments);
}
