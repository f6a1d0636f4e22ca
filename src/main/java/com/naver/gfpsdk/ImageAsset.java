package com.naver.gfpsdk;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Both getUri and getDrawable may return null, so callers must handle either one being absent.
 */
public interface ImageAsset {

    @Nullable
    Uri getUri();

    @Nullable
    Drawable getDrawable();

    int getWidth();

    int getHeight();

    int getRequiredWidth();

    int getRequiredHeight();

    double getScale();

}
