/*
 * Keeps one process-wide cache of the current wordbook session: its identifiers, the request
 * parameter objects built from them, the play setting, the playlist items stored by position, and
 * items whose read status changed. init must run first, since it creates the parameter objects;
 * syncCachedData then fills a fixed-size array response by response, and clear empties it so the
 * next sync resizes it from fresh totals.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import com.nhn.android.naverdic.wordbookplayer.datamodel.Data;
import com.nhn.android.naverdic.wordbookplayer.datamodel.DataItem;
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting;
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingGetParams;
import com.nhn.android.naverdic.wordbookplayer.params.PlaylistGetParams;

import java.util.ArrayList;
import java.util.List;

public class DataCache {
    private String dictService;
    private String wordbookId;
    private String qt;

    /**
     * Starts as a default PlaySetting and syncPlaySetting ignores null, so getPlaySetting never
     * returns null.
     */
    private  PlaySetting playSetting = new PlaySetting();

    private PlaySettingGetParams playSettingGetParams;
    private PlaylistGetParams playlistGetParams;

    private int mTotalSize = 0;
    private int mTotalPage = 0;
    private int mLatestPage = 0;

    /**
     * Sized to the total item count on the first sync; slot i holds the item at 1-based position i
     * + 1, and slots not yet fetched stay null.
     */
    private DataItem[] cachedDataItemEntities;
    private ArrayList<DataItem> readStatusChangedItems = new ArrayList<>();

    private DataCache() {}

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getSingletonCache call.
     */
    private static class SingletonHolder {
        private final static DataCache INSTANCE = new DataCache();
    }

    public static DataCache getSingletonCache() {
        return SingletonHolder.INSTANCE;
    }

    public void init(String dictService, String wordbookId, String qt, String st) {
        this.dictService = dictService;
        this.wordbookId = wordbookId;
        this.qt = qt;

        playlistGetParams = new PlaylistGetParams(dictService, wordbookId);
        playlistGetParams.setQt(qt);
        playlistGetParams.setSt(st);

        playSettingGetParams = new PlaySettingGetParams(dictService, wordbookId);

        // Replaces rather than empties the list, so a list obtained earlier keeps its old
        // contents.
        readStatusChangedItems = new ArrayList<>();
    }

    public void clear() {
        mTotalSize = 0;
        mTotalPage = 0;
        mLatestPage = 0;

        // A null array stays null; either way the next syncCachedData sees no items and re-reads
        // the totals. The read-status list is not touched here.
        if(cachedDataItemEntities != null) {
            cachedDataItemEntities = new DataItem[0];
        }
    }

    public String getDictServicePlaySettingKey() {
        return dictService + "_play_setting";
    }

    public String getDictService() {
        return dictService;
    }

    public String getWordbookId() {
        return wordbookId;
    }

    public PlaylistGetParams getPlaylistGetParams() {
        return playlistGetParams;
    }

    public PlaySettingGetParams getPlaySettingGetParams() {
        return playSettingGetParams;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getTotalSize() {
        return mTotalSize;
    }

    public int getLatestPage() {
        return mLatestPage;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public DataItem[] getCachedDataItemEntities() {
        return cachedDataItemEntities;
    }

    public void syncCachedData(Data data) {
        // Totals and the page are taken only from the first response after init or clear; later
        // responses only fill slots.
        if(cachedDataItemEntities == null || cachedDataItemEntities.length == 0) {
            mTotalSize = data.getTotal();
            mTotalPage = data.getTotalPage();
            mLatestPage = data.getPage();
            cachedDataItemEntities = new DataItem[mTotalSize];
        }

        // 1-based inclusive [start, end] -> 0-based inclusive [start - 1, end - 1]
        int dataStartIndex = data.getStart() - 1;
        int dataEndIndex = data.getEnd() - 1;

        List<DataItem> dataItemEntities = data.getDataEntityList();
        int cachedDataItemEntitiesLength = cachedDataItemEntities.length;
        // E.g. total 50, start 21, end 40: slots 20 to 39 get list items 0 to 19; slots at or past
        // the array length are skipped, and the list must hold end - start + 1 items.
        for(int i = dataStartIndex; i <= dataEndIndex; i++) {
            if(i < cachedDataItemEntitiesLength) {
                cachedDataItemEntities[i] = dataItemEntities.get(i - dataStartIndex);
            }
        }
    }

    public void syncPlaySetting(PlaySetting playSetting) {
        if(playSetting != null) {
            this.playSetting = playSetting;
        }
    }

    public PlaySetting getPlaySetting() {
        return playSetting;
    }

    public void addReadStatusChangedItem(DataItem addItem) {
        // Duplicates are found with indexOf, that is by DataItem.equals, so an equal item is
        // listed once.
        if (readStatusChangedItems.indexOf(addItem) < 0) {
            readStatusChangedItems.add(addItem);
        }
    }

    public ArrayList<DataItem> getReadStatusChangedItems() {
        return readStatusChangedItems;
    }
}
