/*
 * Holds the service and wordbook id for a play-setting request and renders them as a query string
 * in which only wordbookId is sent; service is kept for getService but never encoded.
 */
package com.nhn.android.naverdic.wordbookplayer.params;

public class PlaySettingGetParams {
    private String service;
    private String wordbookId;

    @SuppressWarnings("unused")
    private PlaySettingGetParams() {
        //Suppress default construct
    }

    public PlaySettingGetParams(String service, String wordbookId) {
        this.service = service;
        this.wordbookId = wordbookId;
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

    /**
     * For wordbookId "a b" the builder holds "wordbookId=a+b&" and the trailing '&' is removed; a
     * null or empty id yields "".
     */
    public String generateParams() {
        StringBuilder paramsBuilder = new StringBuilder();
        ParamsUtil.putParamIfNotNull("wordbookId", wordbookId, null, paramsBuilder);

        int paramsLength = paramsBuilder.length();
        if (paramsLength > 0) {
            paramsBuilder.deleteCharAt(paramsLength - 1);

        }
        return paramsBuilder.toString();
    }
}
