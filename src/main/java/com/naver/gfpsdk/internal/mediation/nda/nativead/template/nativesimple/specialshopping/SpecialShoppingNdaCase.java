/*
 * Defines two fixed sets of dp measurements for a special-shopping native layout and picks one by
 * available width. Callers pass a width to COMPANION.fromWidth, which returns a new Large at 390
 * or more and a new Normal below it. Each case keeps its values in constant fields read through
 * getters and shares no state with the other. Only getBaseHeightInDp is not stored: both cases
 * delegate it to SpecialShoppingHeights, which sums media size and margins.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.specialshopping;

import org.jetbrains.annotations.NotNull;

public interface SpecialShoppingNdaCase {
    float getBaseTopMarginInDp();

    float getBaseBottomMarginInDp();

    float getBaseMediaSizeInDp();

    /**
     * Both implementations compute this on each call instead of storing it, so it always matches
     * the current media size and margins.
     */
    float getBaseHeightInDp();

    float getBaseWidthInDp();

    float getBaseTextVerticalPaddingInDp();

    float getBaseHorizontalMarginInDp();

    float getBaseMediaEndMarginInDp();

    float getBaseTitleFontSizeInDp();

    float getBaseTitleHeightInDp();

    float getShowArrowIconMarginThreshold();

    float getBaseSpacingWhenIconVisible();

    float getBaseBadgeFontSizeInDp();

    float getBaseBadgeHeightInDp();

    /**
     * Interface fields are implicitly public static final, so this reference is bound once, when
     * the interface initializes, and is the outside entry point to fromWidth.
     */
    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        /**
         * The comparison is inclusive: a width of exactly 390 selects Large.
         */
        private static final float WIDTH_THRESHOLD = 390.0F;

        static final Companion INSTANCE = new Companion();
        /**
         * A private constructor leaves INSTANCE as the only Companion. Because that field is
         * package-private, code elsewhere reaches it through COMPANION.
         */
        private Companion() {
            // no-op
        }

        @NotNull
        public final SpecialShoppingNdaCase fromWidth(float width) {
            // Example: 389.9 gives Normal, while 390 and 412 give Large. NaN fails the >= test and
            // falls to Normal. A fresh object is allocated on every call, so two calls never
            // return the same reference.
            return width >= WIDTH_THRESHOLD ? new Large() : new Normal();
        }
    }

    /**
     * Measurements chosen for widths below the threshold. Its base width of 360 sits under the 390
     * cut-off, whereas Large's 393 sits above it.
     */
    final class Normal implements SpecialShoppingNdaCase {
        private final float baseHorizontalMarginInDp = 30f;
        private final float baseTopMarginInDp = 36f;
        private final float baseBottomMarginInDp = 12f;
        private final float baseMediaSizeInDp = 92f;
        private final float baseWidthInDp = 360f;
        private final float baseTextVerticalPaddingInDp = 6.5f;
        private final float baseMediaEndMarginInDp = 20f;
        private final float baseTitleFontSizeInDp = 16f;
        private final float baseTitleHeightInDp = 19f;
        private final float showArrowIconMarginThreshold = 50f;
        private final float baseSpacingWhenIconVisible = 24f;
        private final float baseBadgeFontSizeInDp = 12f;
        private final float baseBadgeHeightInDp = 18f;

        @Override
        public float getBaseTopMarginInDp() {
            return baseTopMarginInDp;
        }

        @Override
        public float getBaseTextVerticalPaddingInDp() {
            return baseTextVerticalPaddingInDp;
        }

        @Override
        public float getBaseHeightInDp() {
            // Delegating keeps the height tied to the stored fields: 92 + 12 + 36 = 140.
            return SpecialShoppingHeights.getBaseHeightInDp(this);
        }

        @Override
        public float getBaseWidthInDp() {
            return baseWidthInDp;
        }

        @Override
        public float getBaseBottomMarginInDp() {
            return baseBottomMarginInDp;
        }

        @Override
        public float getBaseMediaSizeInDp() {
            return baseMediaSizeInDp;
        }

        @Override
        public float getBaseHorizontalMarginInDp() {
            return baseHorizontalMarginInDp;
        }

        @Override
        public float getBaseMediaEndMarginInDp() {
            return baseMediaEndMarginInDp;
        }

        @Override
        public float getBaseTitleFontSizeInDp() {
            return baseTitleFontSizeInDp;
        }

        @Override
        public float getBaseTitleHeightInDp() {
            return baseTitleHeightInDp;
        }

        @Override
        public float getShowArrowIconMarginThreshold() {
            return showArrowIconMarginThreshold;
        }

        @Override
        public float getBaseSpacingWhenIconVisible() {
            return baseSpacingWhenIconVisible;
        }

        @Override
        public float getBaseBadgeFontSizeInDp() {
            return baseBadgeFontSizeInDp;
        }

        @Override
        public float getBaseBadgeHeightInDp() {
            return baseBadgeHeightInDp;
        }
    }

    /**
     * Measurements chosen at widths of 390 or more. Compared with Normal it has a larger media
     * size (100 vs 92), a smaller top margin (28 vs 36), a larger title font (17 vs 16) and a
     * wider media end margin (24 vs 20). The badge sizes, horizontal margin and bottom margin are
     * identical in both cases.
     */
    final class Large implements SpecialShoppingNdaCase {
        private final float baseHorizontalMarginInDp = 30f;
        private final float baseTopMarginInDp = 28f;
        private final float baseBottomMarginInDp = 12f;
        private final float baseMediaSizeInDp = 100f;
        private final float baseWidthInDp = 393f;
        private final float baseTextVerticalPaddingInDp = 6f;
        private final float baseMediaEndMarginInDp = 24f;
        private final float baseTitleFontSizeInDp = 17f;
        private final float baseTitleHeightInDp = 20f;
        private final float showArrowIconMarginThreshold = 64f;
        private final float baseSpacingWhenIconVisible = 36f;
        private final float baseBadgeFontSizeInDp = 12f;
        private final float baseBadgeHeightInDp = 18f;

        @Override
        public float getBaseTopMarginInDp() {
            return baseTopMarginInDp;
        }

        @Override
        public float getBaseTextVerticalPaddingInDp() {
            return baseTextVerticalPaddingInDp;
        }

        @Override
        public float getBaseHeightInDp() {
            // Yields 100 + 12 + 28 = 140, the same total as Normal, because the larger media size
            // is offset by the smaller top margin.
            return SpecialShoppingHeights.getBaseHeightInDp(this);
        }

        @Override
        public float getBaseWidthInDp() {
            return baseWidthInDp;
        }

        @Override
        public float getBaseBottomMarginInDp() {
            return baseBottomMarginInDp;
        }

        @Override
        public float getBaseMediaSizeInDp() {
            return baseMediaSizeInDp;
        }

        @Override
        public float getBaseHorizontalMarginInDp() {
            return baseHorizontalMarginInDp;
        }

        @Override
        public float getBaseMediaEndMarginInDp() {
            return baseMediaEndMarginInDp;
        }

        @Override
        public float getBaseTitleFontSizeInDp() {
            return baseTitleFontSizeInDp;
        }

        @Override
        public float getBaseTitleHeightInDp() {
            return baseTitleHeightInDp;
        }

        @Override
        public float getShowArrowIconMarginThreshold() {
            return showArrowIconMarginThreshold;
        }

        @Override
        public float getBaseSpacingWhenIconVisible() {
            return baseSpacingWhenIconVisible;
        }

        @Override
        public float getBaseBadgeFontSizeInDp() {
            return baseBadgeFontSizeInDp;
        }

        @Override
        public float getBaseBadgeHeightInDp() {
            return baseBadgeHeightInDp;
        }
    }
}
