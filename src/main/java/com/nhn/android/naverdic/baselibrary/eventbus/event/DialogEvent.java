/*
 * Event object pairing a dialog type with the action taken on it; the action reads DISMISS_TYPE
 * until setActionEventType records FIRST_BUTTON_CLICK_TYPE or SECOND_BUTTON_CLICK_TYPE.
 */
package com.nhn.android.naverdic.baselibrary.eventbus.event;

public class DialogEvent {
    private int mDialogType ;
    private int mActionEventType;

    public static final int FIRST_BUTTON_CLICK_TYPE = 257;
    public static final int SECOND_BUTTON_CLICK_TYPE = 258;
    public static final int DISMISS_TYPE = 259;

    public DialogEvent(int dialogType){
        this.mDialogType = dialogType;
        // This is the default, so an event posted without a recorded button click reports a
        // dismissal.
        this.mActionEventType = DISMISS_TYPE;
    }

    public int getDialogType(){
        return this.mDialogType;
    }

    public void setActionEventType(int actionEventType) {
        this.mActionEventType = actionEventType;
    }

    public int getActionEventType(){
        return this.mActionEventType;
    }
}
