/*
 * Reports whether a data load succeeded or failed, with an optional page index set after
 * construction.
 */
package com.nhn.android.naverdic.wordbookplayer.eventbus.events;

public class DataEvent {
    public static enum Status {SUCCESS, FAIL};
    private Status status;
    /**
     * Stays -1 unless setPrevPlayPageIndex is called, so -1 marks an event with no index set.
     */
    private int prevPlayPageIndex = -1;

    public DataEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getPrevPlayPageIndex() {
        return prevPlayPageIndex;
    }

    public void setPrevPlayPageIndex(int prevPlayPageIndex) {
        this.prevPlayPageIndex = prevPlayPageIndex;
    }
}
