package com.nhn.android.naverdic.module.melveza.beans.searchresult;

import java.util.List;

import wb0.m_2;

/**
 * Result for one search query. Both fields stay null until set, and getItems returns the stored
 * list itself.
 */
public final class SearchResultBean {
    @m_2
    private List<ItemsBean> items;
    @m_2
    private String query;

    @m_2
    public final List<ItemsBean> getItems() {
        return this.items;
    }

    @m_2
    public final String getQuery() {
        return this.query;
    }

    public final void setItems(@m_2 List<ItemsBean> items) {
        this.items = items;
    }

    public final void setQuery(@m_2 String query) {
        this.query = query;
    }
}
