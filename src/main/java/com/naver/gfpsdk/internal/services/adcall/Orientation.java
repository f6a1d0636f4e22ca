/*
 * Pairs each layout orientation with an int code, HORIZONTAL being 0 and VERTICAL 1, read through
 * getValue.
 */
package com.naver.gfpsdk.internal.services.adcall;

public enum Orientation {

    HORIZONTAL(0),
    VERTICAL(1);
    private final int value;

    public static final Orientation[] allValues() {
        return new Orientation[]{HORIZONTAL, VERTICAL};
    }

    Orientation(int orientation) {
        this.value = orientation;
    }

    public final int getValue() {
        return this.value;
    }
}
