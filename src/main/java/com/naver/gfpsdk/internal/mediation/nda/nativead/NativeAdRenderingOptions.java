package com.naver.gfpsdk.internal.mediation.nda.nativead;

import android.view.View;

import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface NativeAdRenderingOptions extends AdRenderingOptions {
    /**
     * Returns the views, keyed by String, that are treated as clickable.
     */
    @NotNull
    Map<String, View> getClickableViews();
}
