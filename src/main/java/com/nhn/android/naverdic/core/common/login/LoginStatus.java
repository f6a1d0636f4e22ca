/*
 * Models a login-state event with two implementations: LoginStatusNone, a single shared instance
 * meaning no change, and LoginStatusChange, an immutable value holding the previous and new
 * logged-in flags. LoginStatusChange has value-style equality, hashing, copying and positional
 * accessors, so two changes with the same flags are interchangeable.
 */
package com.nhn.android.naverdic.core.common.login;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginStatus {
    // 로그인 상태 변경 유무
    @StabilityInferred(
        parameters = 1
    )
    public static final class LoginStatusNone implements com.nhn.android.naverdic.core.common.login.LoginStatus {
        public static final int $stable = 0;

        @NotNull
        public static final com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusNone INSTANCE;

        static {
            // equals is not overridden, so two LoginStatusNone objects are equal only when they
            // are the same object; using the shared INSTANCE keeps such comparisons working.
            INSTANCE = new com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusNone();
        }
    }

    // 로그인 상태 변경 유무
    @StabilityInferred(
        parameters = 1
    )
    public static final class LoginStatusChange implements com.nhn.android.naverdic.core.common.login.LoginStatus {
        public static final int $stable = 0;

        public final boolean previousStatus;
        public final boolean newStatus;

        public LoginStatusChange(boolean previousStatus, boolean newStatus) {
            super();

            this.previousStatus = previousStatus;
            this.newStatus = newStatus;
        }

        // Bits of mask mark which arguments take the current values
        public static com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange copy$default(com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange loginStatusChange, boolean previousStatus, boolean newStatus, int mask, Object unused) {
            // For example, copy$default(c, true, false, 2, null) keeps c.newStatus and takes true
            // as previousStatus; mask 3 keeps both fields and returns an equal copy of c.
            return loginStatusChange.copy((mask & 1) != 0 ? loginStatusChange.previousStatus : previousStatus, (mask & 2) != 0 ? loginStatusChange.newStatus : newStatus);
        }

        /**
         * component1 and component2 return the fields in constructor order, which is what
         * positional destructuring relies on.
         */
        public final boolean component1() {
            return previousStatus;
        }

        public final boolean component2() {
            return newStatus;
        }

        @NotNull
        public final com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange copy(boolean previousStatus, boolean newStatus) {
            return new LoginStatusChange(previousStatus, newStatus);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }

            if (!(other instanceof com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange)) {
                return false;
            }

            com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange loginStatusChange = (com.nhn.android.naverdic.core.common.login.LoginStatus.LoginStatusChange)other;

            // Compares both flags field by field; the same two flags feed hashCode, so equal
            // objects always get equal hashes.
            if (previousStatus != loginStatusChange.previousStatus) {
                return false;
            }

            if (newStatus != loginStatusChange.newStatus) {
                return false;
            }

            return true;
        }

        public final boolean getNewStatus() {
            return newStatus;
        }

        public final boolean getPreviousStatus() {
            return previousStatus;
        }

        @Override
        public int hashCode() {
            int result = Boolean.hashCode(previousStatus);

            // Combines the two flags with a multiplier of 31; Boolean.hashCode gives 1231 for true
            // and 1237 for false, so (true, false) hashes to 1231 * 31 + 1237 = 39398.
            result = result * 31 + Boolean.hashCode(newStatus);

            return result;
        }

        @Override
        @NotNull
        public String toString() {
            // For example, new LoginStatusChange(false, true) prints as
            // LoginStatusChange(previousStatus=false, newStatus=true).
            return "LoginStatusChange(previousStatus=" + previousStatus + ", newStatus=" + newStatus + ")";
        }
    }
}
