/*
 * Listener contract: onStart and onEnd each receive an ItemHandler, onResult receives a single
 * EventBreadcrumb, and ItemHandler takes events one at a time.
 */
package ads.inspector;

import org.jetbrains.annotations.NotNull;

public interface ResultListener {

    interface ItemHandler {
        void onEvent(@NotNull EventBreadcrumb event);
    }

    void onStart(@NotNull ItemHandler itemHandler);

    void onEnd(@NotNull ItemHandler itemHandler);

    void onResult(@NotNull EventBreadcrumb event);
}
