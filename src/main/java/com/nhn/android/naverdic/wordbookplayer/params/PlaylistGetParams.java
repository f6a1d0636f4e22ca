/*
 * Builds the query string for fetching a wordbook's playlist. generateParams emits page,
 * page_size, qt, st and wbId; toQueryString starts from that output and appends cursor, backward,
 * bmWordId, isMonthlyGroup and seed. Fields are read when either method is called, so setters must
 * run first; service is stored but never written into the query.
 */
package com.nhn.android.naverdic.wordbookplayer.params;

public class PlaylistGetParams {
    private String service;
    private String qt;
    private String st;
    private String wbID;
    private int page;
    /**
     * page and pageSize are sent only when above zero, so leaving them at 0 omits them.
     */
    private int pageSize;
    // Cursor paging of the listening list: the cursor to continue from and its direction.
    private String cursor;
    private boolean backward;
    private boolean nextPage;
    private String bmWordId;
    private boolean monthlyGroup;
    private String seed;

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

    public String getBookId() {
        return service;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public void setBmWordId(String bmWordId) {
        this.bmWordId = bmWordId;
    }

    public void setMonthlyGroup(boolean monthlyGroup) {
        this.monthlyGroup = monthlyGroup;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    /** The query of the cursor-paged listening list. */
    public String toQueryString() {
        // generateParams has already stripped its trailing '&', so one is added back before more
        // pairs are appended.
        StringBuilder paramsBuilder = new StringBuilder(generateParams());
        if (paramsBuilder.length() > 0) {
            paramsBuilder.append('&');
        }
        ParamsUtil.putParamIfNotNull("cursor", cursor, null, paramsBuilder);
        // Boolean.toString never returns an empty string, so backward and isMonthlyGroup are
        // always sent, as "true" or "false".
        ParamsUtil.putParamIfNotNull("backward", Boolean.toString(backward), null, paramsBuilder);
        ParamsUtil.putParamIfNotNull("bmWordId", bmWordId, null, paramsBuilder);
        ParamsUtil.putParamIfNotNull("isMonthlyGroup", Boolean.toString(monthlyGroup), null, paramsBuilder);
        ParamsUtil.putParamIfNotNull("seed", seed, null, paramsBuilder);
        // Because the boolean pairs are always appended, the builder is never empty here and its
        // last character is the '&' being removed; e.g. with only wbId "w1" set the result is
        // "wbId=w1&backward=false&isMonthlyGroup=false".
        paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        return paramsBuilder.toString();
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

    /**
     * Pairs follow a fixed order (page, page_size, qt, st, wbId); if none qualify the result is ""
     * with no '&'.
     */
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
