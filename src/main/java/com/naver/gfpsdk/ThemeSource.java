package com.naver.gfpsdk;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThemeSource {
    @NotNull
    public static final Companion DEFAULT = Companion.INSTANCE;

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        @JvmStatic
        @Nullable
        public final ThemeSource fromKey(@Nullable String str) {
            // May return null, as declared, when the key gives no theme.
            return ThemeMode.parse(str);
        }
    }

    @NotNull
    String getKey();

    @NotNull
    ThemeMode getResolvedTheme();
}
