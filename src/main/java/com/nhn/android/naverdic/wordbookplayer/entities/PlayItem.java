/*
 * Represents one playable unit: text content, what kind of content it is, its language, local mp3
 * paths, and a cache of pronunciation URLs. The URL cache expires 30 minutes after the object is
 * built or last expired. getTTSContent cleans the text for speech, and getValidPlayUrlList
 * enforces the expiry.
 */
package com.nhn.android.naverdic.wordbookplayer.entities;

import android.text.TextUtils;

import com.nhn.android.naverdic.wordbookplayer.utils.PlayUtil;

import java.util.ArrayList;

public class PlayItem {
    public static enum CONTENT_TYPE { WORD, EXAMPLE, MEAN };
    public static enum ITEM_TYPE {ENTRY, EXAMPLE};

    private String content;
    private CONTENT_TYPE contentType;
    /**
     * Starts as ENTRY, while contentType has no default and stays null until set.
     */
    private ITEM_TYPE itemType = ITEM_TYPE.ENTRY;
    private String langCode;
    private ArrayList<String> mp3FilePathList = new ArrayList<String> ();
    private ArrayList<String> playUrlList = new ArrayList<String>(); // 발음 재생에서 쓰이는 url 리스트

    // 발음 재생 url 유효시간 체크의 기준 시각
    private long ttsInitialTime;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; the product fits in int before it is widened to long.
     */
    private static final long TTS_VALID_TIME = 30 * 60 * 1000; // ms, 30분
    /**
     * Stamps creation time, so the first expiry window counts from construction.
     */
    public PlayItem() {
        ttsInitialTime = System.currentTimeMillis();
    }

    public String getContent() {
        return content;
    }

    public String getTTSContent() {
        // Null or empty content is returned unchanged, so PlayUtil.processTTSContent is only
        // called with non-empty text.
        return !TextUtils.isEmpty(content) ? PlayUtil.processTTSContent(content) : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Clears the cache lazily, only when this getter is called. For example, if the item is built
     * at t=0, a call at t=1,800,001 clears the URLs and restamps the time. A call at exactly
     * 1,800,000 keeps them, because the test is a strict greater-than. The live list is returned
     * either way.
     */
    public ArrayList<String> getValidPlayUrlList() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - ttsInitialTime) > TTS_VALID_TIME) {
            playUrlList.clear();
            ttsInitialTime = currentTime;
        }

        return playUrlList;
    }

    /**
     * Does not touch ttsInitialTime, so a URL added late in the window expires together with the
     * earlier ones.
     */
    public void addPlayUrl(String url) {
        playUrlList.add(url);
    }

    public CONTENT_TYPE getContentType() {
        return contentType;
    }

    public void setContentType(CONTENT_TYPE contentType) {
        this.contentType = contentType;
    }

    public ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public ArrayList<String> getMp3FilePathList() {
        return mp3FilePathList;
    }

    public void addMp3FilePath(String mp3FilePath) {
        this.mp3FilePathList.add(mp3FilePath);
    }
}
