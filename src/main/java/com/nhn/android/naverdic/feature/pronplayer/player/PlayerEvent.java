/*
 * Declares the events the player emits. The only event shown is PlayCompleted, a stateless
 * singleton reached through INSTANCE.
 */
package com.nhn.android.naverdic.feature.pronplayer.player;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PlayerEvent {

    /** 재생 완료 이벤트 */
    @StabilityInferred(parameters = 1)
    final class PlayCompleted implements PlayerEvent {
        public static final int $stable = 0;
        @NotNull
        public static final PlayerEvent.PlayCompleted INSTANCE = new PlayerEvent.PlayCompleted();

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // Only the class is checked, so any PlayCompleted object equals INSTANCE, and the
            // constant hash below matches that rule.
            if (!(o instanceof PlayerEvent.PlayCompleted)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1224630997;
        }

        @NotNull
        @Override
        public String toString() {
            // Returns the bare class name, without the enclosing interface.
            return "PlayCompleted";
        }
    }
}
