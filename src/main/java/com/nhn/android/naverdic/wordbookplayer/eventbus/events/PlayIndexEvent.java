/*
 * Carries one play index, fixed when the event is built.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class PlayIndexEvent {
    private int playIndex;

    /**
     * Private, so an instance can only be made with an explicit index.
     */
    private PlayIndexEvent() {};
    public PlayIndexEvent(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getPlayIndex() {
        return playIndex;
    }
}
