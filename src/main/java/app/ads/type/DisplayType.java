/*
 * Two display kinds, each holding a lowercase string key. allTypes builds a fresh array of both on
 * every call, so callers may change it freely.
 */
package app.ads.type;

import org.jetbrains.annotations.NotNull;

public enum DisplayType {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    public static final DisplayType[] allTypes() {
        return new DisplayType[]{INLINE, INTERSTITIAL};
    }

    @NotNull
    public final String key;

    public final @NotNull String getKey() {
        return this.key;
    }

    private DisplayType(String ikey) {
        this.key = ikey;
    }
}
