/*
 * Creates an ImageView for a scaled image and reports its rendering through a listener. The
 * listener's start, success and error callbacks each receive that same view.
 */
package com.naver.gfpsdk.internal.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.naver.gfpsdk.ScaledImage;

import org.jetbrains.annotations.NotNull;

public interface ResolvedImageViewFactory {

    @NotNull
    ImageView create(@NotNull Context context, @NotNull ScaledImage scaledImage, @NotNull RenderListener renderListener);

    interface RenderListener {
        void onStart(@NotNull ImageView imageView);
        void onSuccess(@NotNull ImageView imageView, @NotNull Drawable drawable);
        /**
         * Errors arrive as a text message, not as an exception.
         */
        void onError(@NotNull ImageView imageView, @NotNull String message);
    }
}
