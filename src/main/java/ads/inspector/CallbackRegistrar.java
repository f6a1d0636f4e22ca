/*
 * Single-method contract that takes a non-null ResultListener for registration.
 */
package ads.inspector;

import org.jetbrains.annotations.NotNull;

public interface CallbackRegistrar {
    void register(@NotNull ResultListener result);
}
