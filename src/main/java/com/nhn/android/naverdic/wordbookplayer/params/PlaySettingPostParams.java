/*
 * Collects play-setting values as strings and turns them into a key/value map. The constructor
 * fills service, wordbookId and playOrder, the setters fill the rest, and generateParams reads the
 * fields when it is called, so setters must run before it. Service is stored and readable but
 * never put in the map.
 */
package com.nhn.android.naverdic.wordbookplayer.params;

import java.util.HashMap;

public class PlaySettingPostParams {
    private String service;
    private String wordbookId;
    private String playContentType;
    private String repeatCount;
    private String interval;
    private String playOrder;
    private String prevPlayContentId;

    private String qt;

    @SuppressWarnings("unused")
    private PlaySettingPostParams() {
        //Suppress default construct
    }

    /**
     * Fields not passed here stay null until their setter runs, and null fields are left out of
     * the map.
     */
    public PlaySettingPostParams(String service, String wordbookId, String playOrder) {
        this.service = service;
        this.wordbookId = wordbookId;
        this.playOrder = playOrder;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setWordbookId(String wordbookId) {
        this.wordbookId = wordbookId;
    }

    public void setPlayContentType(String playContentType) {
        this.playContentType = playContentType;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPlayOrder(String playOrder) {
        this.playOrder = playOrder;
    }

    public void setPrevPlayContentId(String prevPlayContentId) {
        this.prevPlayContentId = prevPlayContentId;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    /**
     * Each call builds a new map; keys whose value is null or empty are omitted, so with only the
     * constructor's arguments set the map holds at most wordbookId and playOrder.
     */
    public HashMap<String, String> generateParams() {
        HashMap<String, String> params = new HashMap<>();
        ParamsUtil.putParamIfNotNull("wordbookId", wordbookId, params, null);
        ParamsUtil.putParamIfNotNull("playContentType", playContentType, params, null);
        ParamsUtil.putParamIfNotNull("repeatCount", repeatCount, params, null);
        ParamsUtil.putParamIfNotNull("interval", interval, params, null);
        ParamsUtil.putParamIfNotNull("playOrder", playOrder, params, null);
        ParamsUtil.putParamIfNotNull("prevPlayContentId", prevPlayContentId, params, null);
        ParamsUtil.putParamIfNotNull("qt", qt, params, null);
        return params;
    }
}
