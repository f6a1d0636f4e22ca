package com.naver.gfpsdk.internal.mediation.nda;

import android.view.View;

import java.util.Set;

import app.ads.core.ClickHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options to apply when rendering an ad.
 */
public interface AdRenderingOptions {

    /**
     * Returns the handler for any clicks invoked in the ad component.
     */
    @NotNull
    ClickHandler getClickHandler();

    /**
     * May return null; callers must check before iterating the views.
     */
    @Nullable
    Set<View> getFriendlyObstructionViews();
}
