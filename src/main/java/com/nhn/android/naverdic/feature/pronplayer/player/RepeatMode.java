/*
 * Defines the repeat settings as three stateless singletons, NoRepeat, RepeatAll and RepeatOne,
 * each reached through its INSTANCE field. None of them holds state, so any two objects of the
 * same nested class are equal and share one constant hash code. Each toString returns the simple
 * class name, without the RepeatMode prefix.
 */
package com.nhn.android.naverdic.feature.pronplayer.player;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 반복 모드
 */
public interface RepeatMode {
    /** 반복 모드 비활성화 */
    @StabilityInferred(parameters = 1)
    final class NoRepeat implements RepeatMode {
        public static final int $stable = 0;
        @NotNull
        public static final RepeatMode.NoRepeat INSTANCE = new RepeatMode.NoRepeat();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // The class check alone decides equality, so a RepeatAll or a RepeatOne never equals a
            // NoRepeat.
            if (!(o instanceof RepeatMode.NoRepeat)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each mode returns a different constant, so the three modes do not share a hash code.
            return 1120219609;
        }

        @NotNull
        @Override
        public String toString() {
            return "NoRepeat";
        }
    }

    @StabilityInferred(parameters = 1)
    final class RepeatAll implements RepeatMode {
        public static final int $stable = 0;
        @NotNull
        public static final RepeatMode.RepeatAll INSTANCE = new RepeatMode.RepeatAll();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RepeatMode.RepeatAll)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // This constant is the same for every RepeatAll, which keeps hashing consistent with
            // the class-only equals.
            return -1974145399;
        }

        @NotNull
        @Override
        public String toString() {
            return "RepeatAll";
        }
    }

    /**
     * RepeatOne carries no data of its own. It is a bare marker, like the other two modes.
     */
    @StabilityInferred(parameters = 1)
    final class RepeatOne implements RepeatMode {
        public static final int $stable = 0;
        @NotNull
        public static final RepeatMode.RepeatOne INSTANCE = new RepeatMode.RepeatOne();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RepeatMode.RepeatOne)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1974131890;
        }

        @NotNull
        @Override
        public String toString() {
            return "RepeatOne";
        }
    }
}
