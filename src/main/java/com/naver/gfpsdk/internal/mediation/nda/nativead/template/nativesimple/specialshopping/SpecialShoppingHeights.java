/*
 * Derives the base height in dp of a special-shopping layout case from three of its other
 * dimensions.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialshopping;

public final class SpecialShoppingHeights {
    public static float getBaseHeightInDp(final SpecialShoppingNdaCase ndaCase) {
        // Normal gives 92 + 12 + 36 = 140 dp and Large gives 100 + 12 + 28 = 140 dp, so both cases
        // share one height. The method reads only the three stored getters, never
        // getBaseHeightInDp, so the implementations that delegate here cannot recurse.
        return ndaCase.getBaseMediaSizeInDp() + ndaCase.getBaseBottomMarginInDp() + ndaCase.getBaseTopMarginInDp();
    }
}
