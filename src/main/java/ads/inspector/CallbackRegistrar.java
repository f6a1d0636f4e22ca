package ads.inspector;

import wb0.l_2;

public interface CallbackRegistrar {
    void register(@l_2 ResultListener result);
}
