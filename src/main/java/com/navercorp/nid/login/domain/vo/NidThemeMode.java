package com.navercorp.nid.login.domain.vo;

import androidx.annotation.Keep;

import u60.a_2;
import u60.c_2;

import org.jetbrains.annotations.NotNull;

@Keep
public enum NidThemeMode {
    /**
     * DEFAULT uses -100, well outside the positive values of LIGHT and DARK, so its mode can never
     * equal theirs.
     */
    DEFAULT(-100),
    LIGHT(1),
    DARK(2);
    
    private static final a_2<NidThemeMode> ENTRIES = c_2.c(values());
    private final int mode;

    @NotNull
    public static a_2<NidThemeMode> getEntries() {
        return ENTRIES;
    }

    NidThemeMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}
