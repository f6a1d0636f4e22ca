/*
 * Tells a subscriber which dialog an event came from (its caller-chosen type) and what happened:
 * first button, second button or dismissal.
 */
package com.nhn.android.naverdic.eventbus.events;

public class DialogEvent {

    public static final int FIRST_BUTTON_CLICK_TYPE = 0x0101;
    public static final int SECOND_BUTTON_CLICK_TYPE = 0x0102;
    public static final int DISMISS_TYPE = 0x0103;

    private int mDialogType;
    private int mActionEventType;

    public DialogEvent(int dialogType) {
        mDialogType = dialogType;
        // Defaults to DISMISS_TYPE, so an event built without setActionEventType reads as a
        // dismissal.
        mActionEventType = DISMISS_TYPE;
    }

    public int getDialogType() {
        return mDialogType;
    }

    public void setActionEventType(int actionEventType) { mActionEventType = actionEventType; }

    public int getActionEventType() { return mActionEventType; }

}
