package com.naver.gfpsdk.internal.mediation.nda.nativead;

import android.view.View;

import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions;

import java.util.Map;

import wb0.l_2;

public interface NativeAdRenderingOptions extends AdRenderingOptions {
    /**
     * Returns the views, keyed by String, that are treated as clickable.
     */
    @l_2
    Map<String, View> getClickableViews();
}
