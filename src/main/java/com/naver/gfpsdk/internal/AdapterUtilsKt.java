/*
 * Returns the given auto-play behavior unchanged; the annotation marks the result as non-null for
 * callers.
 */
package com.naver.gfpsdk.internal;

import org.jetbrains.annotations.NotNull;

public final class AdapterUtilsKt {
    @NotNull
    public static GfpNativeVideoOptions.ResolvedAutoPlayBehavior identity(GfpNativeVideoOptions.ResolvedAutoPlayBehavior resolvedAutoPlayBehavior) {
        return resolvedAutoPlayBehavior;
    }
}
