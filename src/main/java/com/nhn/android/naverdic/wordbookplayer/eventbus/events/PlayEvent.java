/*
 * Reports a playback state along with the item index, data index and replay flag of what is
 * playing. Only the status is required at construction.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class PlayEvent{
    public static enum Status {START, PLAYING, COMPLETE, NETWORK_ERROR};

    private Status playStatus;
    /**
     * The two indexes default to 0 and replay to false when not set, so a 0 here can mean either
     * no index was set or the first index.
     */
    private int playingItemIndex;
    private int playingDataIndex;
    private boolean replay;

    public PlayEvent(Status playStatus) {
        this.playStatus = playStatus;
    }

    public Status getStatus() {
        return playStatus;
    }

    public int getPlayingItemIndex() {
        return playingItemIndex;
    }

    public void setPlayingItemIndex(int playingItemIndex) {
        this.playingItemIndex = playingItemIndex;
    }

    public int getPlayingDataIndex() {
        return playingDataIndex;
    }

    public void setPlayingDataIndex(int playingDataIndex) {
        this.playingDataIndex = playingDataIndex;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }
}
