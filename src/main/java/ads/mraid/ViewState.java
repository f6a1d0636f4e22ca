/*
 * Lists the five MRAID view states, each paired with its lowercase string value.
 */
package ads.mraid;

import org.jetbrains.annotations.NotNull;

/**
 * State of the created MRAID view.
 */
public enum ViewState {

    LOADING("loading"),
    DEFAULT("default"),
    RESIZED("resized"),
    EXPANDED("expanded"),
    HIDDEN("hidden");

    @NotNull
    public final String value;

    ViewState(final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    /**
     * Enum.valueOf matches the constant name, such as "EXPANDED", not the value "expanded". An
     * unknown name throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static ViewState fromName(final String name) {
        return Enum.valueOf(ViewState.class, name);
    }

    /**
     * A fresh array is built on each call, so callers may change it safely.
     */
    public static final ViewState[] allStates() {
        return new ViewState[]{LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN};
    }
}
