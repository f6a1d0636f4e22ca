/*
 * Defines the closed set of playback range values as three stateless singletons, SingleScope,
 * ReplayScope and AllScope, each reached through its INSTANCE field. None of them holds state, so
 * callers can compare them with equals, and any two objects of the same nested class count as
 * equal. Each toString gives a short label: Single, Replay or All.
 */
package com.nhn.android.naverdic.feature.pronplayer.player;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 재생 범위 정의
 */
public interface PlaybackScope {

    /**
     * A stateless scope value labelled Single. Use INSTANCE rather than building new objects,
     * since every instance behaves alike.
     */
    @StabilityInferred(parameters = 1)
    final class SingleScope implements PlaybackScope {
        public static final int $stable = 0;
        @NotNull
        public static final PlaybackScope.SingleScope INSTANCE = new PlaybackScope.SingleScope();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // Equality depends on the class alone, so any SingleScope object equals INSTANCE.
            if (!(o instanceof PlaybackScope.SingleScope)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, so every SingleScope has the same hash, which keeps hashCode
            // consistent with equals.
            return -481212756;
        }

        @NotNull
        @Override
        public String toString() {
            return "Single";
        }
    }

    @StabilityInferred(parameters = 1)
    final class ReplayScope implements PlaybackScope {
        public static final int $stable = 0;
        @NotNull
        public static final PlaybackScope.ReplayScope INSTANCE = new PlaybackScope.ReplayScope();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PlaybackScope.ReplayScope)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -513471925;
        }

        @NotNull
        @Override
        public String toString() {
            return "Replay";
        }
    }

    @StabilityInferred(parameters = 1)
    final class AllScope implements PlaybackScope {
        public static final int $stable = 0;
        @NotNull
        public static final PlaybackScope.AllScope INSTANCE = new PlaybackScope.AllScope();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // This uses the same class-only rule as the other scopes, so a ReplayScope or
            // SingleScope never equals an AllScope.
            if (!(o instanceof PlaybackScope.AllScope)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1179487811;
        }

        @NotNull
        @Override
        public String toString() {
            return "All";
        }
    }
}
