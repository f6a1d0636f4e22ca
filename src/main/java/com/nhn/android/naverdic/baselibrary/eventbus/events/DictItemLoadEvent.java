/*
 * Event carrying a URL for a dictionary item to load, plus a clearing-history flag that stays
 * false unless setClearingHistory(true) is called before the event is read.
 */
package com.nhn.android.naverdic.baselibrary.eventbus.events;

public class DictItemLoadEvent {

    private String mUrl;

    private boolean clearingHistory = false;

    public DictItemLoadEvent(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setClearingHistory(boolean clearingHistory) {
        this.clearingHistory = clearingHistory;
    }

    public boolean isClearingHistory() {
        return clearingHistory;
    }
}
