/*
 * A size spec with fixed width, height, margin and visibility, all passed straight to AdSizeSpec.
 */
package com.naver.gfpsdk.internal.services.adcall;

public final class FixedAdSizeSpec extends AdSizeSpec {
    public FixedAdSizeSpec(float width, float height, int margin, boolean visible) {
        super(width, height, margin, visible);
    }
}
