/*
 * Identifies one service binding, either by a ComponentName or by an action plus package name,
 * together with an allowed flag. Equal keys select the same entry in the supervisor's connection
 * map and tag the same timeout messages, so equals and hashCode must agree on the fields they use.
 */
package app.connection;

import android.content.ComponentName;

import androidx.annotation.Nullable;

/**
 * A unique identifier for a service connection. Used
 * by {@link ClientSupervisor}
 */
public final class ConnectionKey {
    /**
     * Component-based key: action and packageName stay null, so toString falls back to the
     * flattened component name. A null componentName is rejected by Checks.checkNotNull.
     */
    public ConnectionKey(ComponentName componentName, int userState) {
        this.action = null;
        this.packageName = null;
        Checks.checkNotNull(componentName);
        this.componentName = componentName;
        this.flags = 4225;
        this.allowed = false;
    }

    public ConnectionKey(String action, int userState, boolean isPrivileged) {
        // Delegates with a fixed default package name and always passes false for the allowed
        // flag, whatever isPrivileged is.
        this(action, "com.google.android.gms", 4225, false);
    }

    /**
     * Both action and packageName must be non-empty, and componentName is null, so each key uses
     * exactly one way of identifying the service.
     */
    public ConnectionKey(String action, String packageName, int userState, boolean isPrivileged) {
        Checks.checkNotEmpty(action);
        this.action = action;
        Checks.checkNotEmpty(packageName);
        this.packageName = packageName;
        this.componentName = null;
        this.flags = 4225;
        this.allowed = isPrivileged;
    }

    @Nullable
    public final String action;
    @Nullable
    public final String packageName;
    @Nullable
    public final ComponentName componentName;
    public final int flags;
    public final boolean allowed;

    @Nullable
    public final String getAction() {
        return this.action;
    }

    @Nullable
    public final String getPackageName() {
        return this.packageName;
    }

    @Nullable
    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final boolean isAllowed() {
        return this.allowed;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionKey)) {
            return false;
        }
        ConnectionKey key = (ConnectionKey) other;
        return ObjectUtils.areEqual(this.action, key.action) && ObjectUtils.areEqual(this.packageName, key.packageName) && ObjectUtils.areEqual(this.componentName, key.componentName) && this.allowed == key.allowed;
    }

    @Override
    public final int hashCode() {
        // flags holds the same constant in every constructor, so hashing that constant keeps
        // hashCode consistent with equals, which ignores flags.
        return ObjectUtils.hash(this.action, this.packageName, this.componentName, 4225, this.allowed);
    }

    @Override
    public final String toString() {
        if (this.action == null) {
            Checks.checkNotNull(this.componentName);
            return this.componentName.flattenToString();
        }
        return this.action;
    }
}
