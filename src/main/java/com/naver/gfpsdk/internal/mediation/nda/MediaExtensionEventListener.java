/*
 * Receives media extension events: custom events with a context and URL, expandable ad events, and
 * requests to attach a click listener to a view for a linkable resource.
 */
package com.naver.gfpsdk.internal.mediation.nda;

import android.content.Context;
import android.view.View;

import com.naver.gfpsdk.internal.mediation.nda.raw.LinkableResource;
import com.naver.gfpsdk.ExpandableAdEvent;

import org.jetbrains.annotations.NotNull;

public interface MediaExtensionEventListener {

    void onCustomEvent(@NotNull Context context, @NotNull String url);

    void setOnAdClickedListener(@NotNull View view, @NotNull LinkableResource adResource);

    void onExpandableAdEvent(@NotNull ExpandableAdEvent event);
}
