package com.nhn.android.naverdic.wordbookplayer.params;

public class PlaylistGetParams {
    private String service;
    private String qt;
    private String st;
    private String wbID;
    private int page;
    private int pageSize;

    @SuppressWarnings("unused")
    private PlaylistGetParams() {
        //Suppress default construct
    }

    public PlaylistGetParams(String service, String wbId) {
        this.service = service;
        this.wbID = wbId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setWbID(String wbID) {
        this.wbID = wbID;
    }

    public String generateParams() {
        StringBuilder paramsBuilder = new StringBuilder();

        if (page > 0) {
            ParamsUtil.putParamIfNotNull("page", Integer.toString(page), null, paramsBuilder);
        }

        if (pageSize > 0) {
            ParamsUtil.putParamIfNotNull("page_size", Integer.toString(pageSize), null, paramsBuilder);
        }

        ParamsUtil.putParamIfNotNull("qt", qt, null, paramsBuilder);
        ParamsUtil.putParamIfNotNull("st", st, null, paramsBuilder);
        ParamsUtil.putParamIfNotNull("wbId", wbID, null, paramsBuilder);

        int paramsLength = paramsBuilder.length();
        if (paramsLength > 0) {
            paramsBuilder.deleteCharAt(paramsLength - 1);
        }
        return paramsBuilder.toString();
    }
}
