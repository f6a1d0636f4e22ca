package com.naver.gfpsdk.internal.mediation;

import android.graphics.Bitmap;

import com.naver.gfpsdk.ImageAsset;

import coil3.request.ImageRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the bitmap already resolved, together with the request it came from.
 */
public interface ImageFactory {

    /**
     * Creates an {@link ImageAsset} from the image request and the resolved bitmap.
     */
    @NotNull
    ImageAsset create(@NotNull ImageRequest imageRequest, @NotNull Bitmap resolvedBitmap);
}
