/*
 * Supplies an optional background color as a color int, resolved with the given Context, or null.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdStyleOption {
    @ColorInt
    @Nullable
    Integer getBackgroundColor(@NotNull Context context);
}
