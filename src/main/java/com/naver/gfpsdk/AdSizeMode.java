package com.naver.gfpsdk;

/**
 * Sizing modes of an ad: a fixed size or fluid width, height or both.
 */
public enum AdSizeMode {
    FIXED,
    FLUID_WIDTH,
    FLUID_HEIGHT,
    FLUID;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static AdSizeMode[] allValues() {
        return new AdSizeMode[]{
                FIXED,
                FLUID_WIDTH,
                FLUID_HEIGHT,
                FLUID
        };
    }
}
