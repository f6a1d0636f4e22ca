/*
 * Immutable event telling a subscriber to show a popup page: the URL to load, a sequence number,
 * and the event UUID used to tell whether it was already consumed.
 */
package com.nhn.android.naverdic.eventbus.events;

public class PopupMessageEvent {


    private String url;
    // 事件编号
    private int seqNum;

    private String uuid;

    private PopupMessageEvent() {
    }

    /**
     * GallaNoHelper posts sequence number 0 and checks consumed UUID slot 0.
     */
    public PopupMessageEvent(int seqNum, String eUUID, String url) {
        this.seqNum = seqNum;
        uuid = eUUID;
        this.url = url;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }
}
