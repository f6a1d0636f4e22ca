/*
 * Exposes an ad's resources through string keys. For images, videos and labels there is a boolean
 * check per key, and there are resolved getters for images, videos, labels, tracking and markup,
 * plus destroy. Every getter may return null, so callers must check the result before using it.
 */
package com.naver.gfpsdk.internal.mediation.nda;

import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource;
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource;
import com.naver.gfpsdk.internal.mediation.nda.raw.MarkupResource;
import com.naver.gfpsdk.internal.mediation.nda.raw.TrackingResource;
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ad whose resources can be resolved by key.
 */
public interface Ad {

    boolean isImageHandledByVisual(@NotNull String resourceKey);

    boolean isVideoHandledByVisual(@NotNull String resourceKey);

    boolean isLabelHandledByVisual(@NotNull String resourceKey);

    /**
     * May return null, so check the result before building an image from it.
     */
    @Nullable
    ImageResource getResolvedImageResource(@NotNull String resourceKey);

    @Nullable
    VideoResource getResolvedVideoResource(@NotNull String resourceKey);

    @Nullable
    LabelResource getResolvedLabelResource(@NotNull String resourceKey);

    /**
     * May return null; a caller must handle a key that has no tracking resource.
     */
    @Nullable
    TrackingResource getResolvedTrackingResource(@NotNull String resourceKey);

    @Nullable
    MarkupResource getResolvedMarkupResource(@NotNull String resourceKey);

    /**
     * Destroys the {@link Ad}.
     */
    void destroy();
}
