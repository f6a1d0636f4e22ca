/*
 * Carries one action string; nothing checks its value, so receivers decide what each string means.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class NotiControllerEvent {
    private String actionType;
    public NotiControllerEvent(String actionType) { this.actionType = actionType; }
    public String getActionType() { return actionType; }
}
