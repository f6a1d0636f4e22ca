/*
 * Root of the text tree under MelveZaResultBean, holding a text string alongside the list of pages
 * that break the result down into blocks, paragraphs, words and symbols.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FullTextAnnotationBean {
    @Nullable
    private List<PagesBean> pages;
    @Nullable
    private String text;

    @Nullable
    public final List<PagesBean> getPages() {
        return this.pages;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setPages(@Nullable List<PagesBean> pages) {
        this.pages = pages;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}
