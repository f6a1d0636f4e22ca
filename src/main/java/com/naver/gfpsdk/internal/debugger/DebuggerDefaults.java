/*
 * Holds a shared static instance and the placeholder string constant "N/A".
 */
package com.naver.gfpsdk.internal.debugger;

import org.jetbrains.annotations.NotNull;

public final class DebuggerDefaults {

    @NotNull
    public static final DebuggerDefaults INSTANCE = new DebuggerDefaults();

    @NotNull
    public static final String NOT_AVAILABLE = "N/A";
}
