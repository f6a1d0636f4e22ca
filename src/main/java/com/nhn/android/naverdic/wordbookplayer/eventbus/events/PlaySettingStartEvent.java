/*
 * Carries no data; the type alone is the message.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class PlaySettingStartEvent {
    public PlaySettingStartEvent() {}
}
