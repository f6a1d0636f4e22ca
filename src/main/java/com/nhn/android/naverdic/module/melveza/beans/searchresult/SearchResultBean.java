/*
 * Pairs a query string with a list of ItemsBean entries, both nullable. The getter hands back the
 * stored list itself, so callers must tell a null list apart from an empty one.
 */
package com.nhn.android.naverdic.module.melveza.beans.searchresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SearchResultBean {
    @Nullable
    private List<ItemsBean> items;
    @Nullable
    private String query;

    @Nullable
    public final List<ItemsBean> getItems() {
        return this.items;
    }

    @Nullable
    public final String getQuery() {
        return this.query;
    }

    public final void setItems(@Nullable List<ItemsBean> items) {
        this.items = items;
    }

    public final void setQuery(@Nullable String query) {
        this.query = query;
    }
}
