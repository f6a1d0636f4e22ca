/*
 * Immutable event that hands a toolbar button View to its subscribers.
 */
package com.nhn.android.naverdic.eventbus.events;

import android.view.View;

public class WebToolBarButtonEvent {

    private View mButton;

    public WebToolBarButtonEvent(View button) {
        mButton = button;
    }

    public View getButton() {
        return mButton;
    }
}
