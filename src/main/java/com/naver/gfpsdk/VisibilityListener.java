package com.naver.gfpsdk;

/**
 * Listener for visibility changes.
 */
public interface VisibilityListener {

    /**
     * Called when the view becomes shown; onHidden is its counterpart.
     */
    void onShown();

    void onHidden();
}
