package com.nhn.android.naverdic.eventbus.events;

/**
 * 로드할 url 을 전달하기 위한 event bus Event.
 */
public class DictItemLoadEvent {
    private String mUrl; // 로드할 url.
    /**
     * Off unless setClearingHistory(true) is called. The url is fixed at construction.
     */
    private boolean clearingHistory = false;

    public DictItemLoadEvent(String url) {
        mUrl = url;
    }

    /**
     * 로드할 url을 반환한다.
     * @return url
     */
    public String getUrl() {
        return mUrl;
    }

    public void setClearingHistory(boolean clearingHistory) {
        this.clearingHistory = clearingHistory;
    }

    public boolean isClearingHistory() {
        return this.clearingHistory;
    }
}
