package ads.inspector;

import wb0.l_2;

public interface ResultListener {

    interface ItemHandler {
        void onEvent(@l_2 EventBreadcrumb event);
    }

    void onStart(@l_2 ItemHandler itemHandler);

    void onEnd(@l_2 ItemHandler itemHandler);

    void onResult(@l_2 EventBreadcrumb event);
}
