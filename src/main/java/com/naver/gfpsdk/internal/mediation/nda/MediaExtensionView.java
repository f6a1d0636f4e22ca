/*
 * Exposes the currently shown view and a list of election ad badge image views that can be read
 * and replaced.
 */
package com.naver.gfpsdk.internal.mediation.nda;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MediaExtensionView {

    @NotNull
    View getCurrentView();

    @NotNull
    List<ImageView> getElectionAdBadges();

    void setElectionAdBadges(@NotNull List<? extends ImageView> badges);
}
