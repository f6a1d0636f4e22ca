/*
 * Panel states, with a helper returning all of them in a new array.
 */
package com.naver.gfpsdk;

public enum PanelState {
    NONE,
    INIT,
    OPENED,
    FOLDED,
    CLOSED,
    ERROR;

    public static PanelState[] getAllStates() {
        return PanelState.values();
    }
}
