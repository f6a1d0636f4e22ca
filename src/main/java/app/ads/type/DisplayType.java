package app.ads.type;

import wb0.l_2;

public enum DisplayType {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    public static final DisplayType[] allTypes() {
        return new DisplayType[]{INLINE, INTERSTITIAL};
    }

    @l_2
    public final String key;

    public final @l_2 String getKey() {
        return this.key;
    }

    private DisplayType(String ikey) {
        this.key = ikey;
    }
}
