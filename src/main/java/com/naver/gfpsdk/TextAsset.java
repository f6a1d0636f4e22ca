/*
 * Describes a text ad asset: its non-null text plus optional styling, namely text, background,
 * border and highlighted-background colors, boldness and label spans. Each style attribute comes
 * in three getters: a default one, an InDarkTheme one and one that takes a Context.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.services.adcall.NativeAsset;

import java.util.List;

public interface TextAsset {

    @NonNull
    String getText();

    /**
     * Colors are boxed packed color ints, so any of these getters may return null.
     */
    @ColorInt
    @Nullable
    Integer getTextColor();

    @ColorInt
    @Nullable
    Integer getTextColorInDarkTheme();

    @ColorInt
    @Nullable
    Integer getTextColor(@NonNull Context context);

    @ColorInt
    @Nullable
    Integer getBgColor();

    @ColorInt
    @Nullable
    Integer getBgColorInDarkTheme();

    @ColorInt
    @Nullable
    Integer getBgColor(@NonNull Context context);

    @ColorInt
    @Nullable
    Integer getBorderColor();

    @ColorInt
    @Nullable
    Integer getBorderColorInDarkTheme();

    @ColorInt
    @Nullable
    Integer getBorderColor(@NonNull Context context);

    @ColorInt
    @Nullable
    Integer getHighlightedBgColor();

    @ColorInt
    @Nullable
    Integer getHighlightedBgColorInDarkTheme();

    @ColorInt
    @Nullable
    Integer getHighlightedBgColor(@NonNull Context context);

    /**
     * The default and dark-theme boldness are primitive booleans, unlike the nullable Boolean
     * returned by the Context variant.
     */
    boolean isBold();

    boolean isBoldInDarkTheme();

    @Nullable
    Boolean isBold(@NonNull Context context);

    /**
     * The span element type is a wildcard, so callers must know the concrete type before using the
     * elements.
     */
    @Nullable
    List<?> getLabelSpans();

    @Nullable
    List<?> getLabelSpansInDarkTheme();

    @Nullable
    List<?> getLabelSpans(@NonNull Context context);
}
