package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview;

import android.graphics.RectF;
import android.os.Bundle;

import s6.n0_2;

import wb0.l_2;
import wb0.m_2;

/**
 * One region exposed to accessibility as a virtual view, with its bounds and node callbacks.
 */
public interface AccessibilityInfo {
    @l_2
    RectF getBounds();

    void onPopulateNodeForVirtualView(@l_2 n0_2 nodeInfo);

    boolean onPerformActionForVirtualView(int virtualViewId, @m_2 Bundle arguments);
}
