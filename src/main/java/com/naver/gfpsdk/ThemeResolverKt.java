/*
 * Looks up a ThemeSource by key through the default source's fromKey; both the key and the result
 * may be null.
 */
package com.naver.gfpsdk;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class ThemeResolverKt {
    static {
        // Ensures ThemeSource is initialized.
        ThemeSource.Companion defaultSource = ThemeSource.DEFAULT;
    }

    @JvmStatic
    @Nullable
    public static ThemeSource resolveTheme(@Nullable String str) {
        return ThemeSource.DEFAULT.fromKey(str);
    }
}
