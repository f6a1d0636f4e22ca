package com.naver.gfpsdk.internal.debugger;

import org.jetbrains.annotations.Nullable;

/**
 * Provides the ad call id shown in the debugger.
 */
public interface AdCallIdProvider {

    /**
     * Returns the ad call id, or null if it is not available.
     */
    @Nullable
    String getAdCallIdForDebugger();
}
