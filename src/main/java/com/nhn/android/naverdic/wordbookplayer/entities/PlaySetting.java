/*
 * Holds one wordbook's play preferences: wordbook id, content type, repeat count, interval, order,
 * and the id of the content played before. clone gives an independent copy that can be edited
 * without touching the original.
 */
package com.nhn.android.naverdic.wordbookplayer.entities;

public class PlaySetting implements Cloneable {
    /**
     * String fields default to "" rather than null, so callers can compare them without a null
     * check before any setter runs.
     */
    private String wordbookId = "";
    /**
     * These numeric defaults (0, 2, 2, 1) apply to a fresh object; no setter checks ranges, so any
     * int is accepted.
     */
    private int playContentType = 0;
    private int repeatCount = 2;
    private int interval = 2;
    private int playOrder = 1;
    private String prevPlayContentId = "";

    public String getWordbookId() {
        return wordbookId;
    }

    public void setWordbookId(String wordbookId) {
        this.wordbookId = wordbookId;
    }

    public int getPlayContentType() {
        return playContentType;
    }

    public void setPlayContentType(int playContentType) {
        this.playContentType = playContentType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) { this.playOrder = playOrder; }

    public String getPrevPlayContentId() {
        return prevPlayContentId;
    }

    public void setPrevPlayContentId(String prevPlayContentId) {
        this.prevPlayContentId = prevPlayContentId;
    }

    /** A copy for editing; the settings are stored only when the copy is saved back. */
    @Override
    public PlaySetting clone() throws CloneNotSupportedException {
        // Object.clone copies each field. Here every field is an int or an immutable String, so
        // changing the copy never changes the original.
        return (PlaySetting) super.clone();
    }
}
