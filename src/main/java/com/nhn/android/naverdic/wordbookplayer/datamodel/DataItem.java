/*
 * Holds one wordbook item: an id, two flags set by callers (showDetail, read), an initialRead
 * flag, and its content as an ItemEntry and an ItemExample. Both content fields start null and
 * nothing forces either of them to be set, so readers must null-check them.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

public class DataItem {
    private String id;
    /**
     * Defaults to true, so a new item shows its detail until setShowDetail(false) is called.
     */
    private boolean showDetail = true;
    private boolean initialRead; // 초기 로딩시 읽었음 여부
    private boolean read; // 읽었음 처리 여부

    /**
     * Each content object is stored by reference as passed in, so later changes to it through
     * another reference show up here.
     */
    private ItemEntry itemEntry;
    private ItemExample itemExample;

    public String getId() { return id; }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowDetail() { return showDetail; }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isInitialRead() {
        return initialRead;
    }

    public void setInitialRead(boolean initialRead) {
        this.initialRead = initialRead;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ItemEntry getItemEntry() { return itemEntry; }

    public void setItemEntry(ItemEntry itemEntry) {
        this.itemEntry = itemEntry;
    }

    public ItemExample getItemExample() { return itemExample; }

    public void setItemExample(ItemExample itemExample) {
        this.itemExample = itemExample;
    }
}
