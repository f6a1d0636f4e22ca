/*
 * Decides on each global layout pass whether the soft keyboard is open by comparing the root
 * view's height with the visible window frame, and hides the owning activity's navigation bar
 * while it is. It reads the activity's naviBar field on every pass, so that field must be set
 * before this listener is registered.
 */
package com.nhn.android.login.ui.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

// Hides the navigation bar while the soft keyboard takes up part of the window.
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final NLoginInAppBrowserActivity owner;
    private final View anchorView;

    public KeyboardVisibilityListener(NLoginInAppBrowserActivity owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        // The threshold is one seventh of the root height for roots taller than 1000 px, else 100
        // px; e.g. a 1920 px root gives 274, so more than 274 px hidden below the visible frame
        // counts as an open keyboard.
        int estimatedKeyboardHeight = this.anchorView.getRootView().getHeight() > 1000 ? this.anchorView.getRootView().getHeight() / 7 : 100;
        Rect r = new Rect();
        this.anchorView.getWindowVisibleDisplayFrame(r);
        boolean isVisible = this.anchorView.getRootView().getHeight() - (r.bottom - r.top) > estimatedKeyboardHeight;
        LinearLayout naviBar = this.owner.naviBar;
        // 8 is View.GONE and 0 is View.VISIBLE.
        int i = isVisible ? 8 : 0;
        naviBar.setVisibility(i);
    }
}
