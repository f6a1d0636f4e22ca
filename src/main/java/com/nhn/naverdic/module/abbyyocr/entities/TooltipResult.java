/*
 * Collects the outcome of one tooltip lookup: the query, a RESULT_STATUS value, an ordered list of
 * TooltipMeanItem objects, hint messages and a more-detail URL. The fields are independent;
 * nothing here ties resultExisted or resultStatus to whether the list holds items, so callers must
 * set them consistently.
 */
package com.nhn.naverdic.module.abbyyocr.entities;

import java.util.ArrayList;

public class TooltipResult {

    private String query;

    public static enum RESULT_STATUS{RESULT_SUCCESS, RESULT_NETWORK_ERROR, NO_RESULT};
    private RESULT_STATUS resultStatus;


    /**
     * Starts empty rather than null; addMeanItem appends in call order without any null or
     * duplicate check, and getMeanItemsList returns this same list, not a copy.
     */
    private ArrayList<TooltipMeanItem> meanItemsList = new ArrayList<TooltipMeanItem>();

    private String moreDetailHintMessage;
    private String moreDetailUrl;

    private String noResultHintMessage;

    /**
     * Defaults to false until setResultExisted is called.
     */
    private boolean resultExisted;


    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getMoreDetailUrl() {
        return moreDetailUrl;
    }

    public void setMoreDetailUrl(String moreDetailUrl) {
        this.moreDetailUrl = moreDetailUrl;
    }

    public String getMoreDetailHintMessage() {
        return moreDetailHintMessage;
    }

    public void setMoreDetailHintMessage(String moreDetailHintMessage) {

        this.moreDetailHintMessage = moreDetailHintMessage;
    }


    public void addMeanItem(TooltipMeanItem meanItem) {
        this.meanItemsList.add(meanItem);
    }


    public ArrayList<TooltipMeanItem> getMeanItemsList() {
        return meanItemsList;
    }

    public String getNoResultHintMessage() {
        return noResultHintMessage;
    }

    public void setNoResultHintMessage(String noResultHintMessage) {
        this.noResultHintMessage = noResultHintMessage;
    }

    public void setResultExisted(boolean resultExisted) {
        this.resultExisted = resultExisted;
    }

    public boolean isResultExsited() {
        return resultExisted;
    }

    public RESULT_STATUS getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(RESULT_STATUS status) {
        this.resultStatus = status;
    }
}
