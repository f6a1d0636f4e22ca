package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * Root of the recognized text. It holds the whole text as one string plus pages, which nest down
 * through blocks, paragraphs and words to symbols.
 */
public final class FullTextAnnotationBean {
    @m_2
    private List<PagesBean> pages;
    @m_2
    private String text;

    @m_2
    public final List<PagesBean> getPages() {
        return this.pages;
    }

    @m_2
    public final String getText() {
        return this.text;
    }

    public final void setPages(@m_2 List<PagesBean> pages) {
        this.pages = pages;
    }

    public final void setText(@m_2 String text) {
        this.text = text;
    }
}
