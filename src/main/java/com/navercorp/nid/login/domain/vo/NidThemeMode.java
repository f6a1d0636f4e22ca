/*
 * Lists three theme choices, each carrying an int mode read through getMode(). DEFAULT uses -100,
 * which keeps it apart from LIGHT's 1 and DARK's 2. ENTRIES wraps values() once as Kotlin
 * EnumEntries, and getEntries() returns that shared instance.
 */
package com.navercorp.nid.login.domain.vo;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum NidThemeMode {
    DEFAULT(-100),
    LIGHT(1),
    DARK(2);
    
    private static final EnumEntries<NidThemeMode> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int mode;

    @NotNull
    public static EnumEntries<NidThemeMode> getEntries() {
        return ENTRIES;
    }

    NidThemeMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}
