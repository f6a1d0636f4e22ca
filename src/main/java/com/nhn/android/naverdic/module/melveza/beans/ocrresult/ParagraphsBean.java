package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * Sits between blocks and words, and its words list holds the next level down. Box, property and
 * words each stay null until set.
 */
public final class ParagraphsBean {
    @m_2
    private BoundingBoxBean boundingBox;
    @m_2
    private PropertyBean property;
    @m_2
    private List<WordsBean> words;

    @m_2
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @m_2
    public final PropertyBean getProperty() {
        return this.property;
    }

    @m_2
    public final List<WordsBean> getWords() {
        return this.words;
    }

    public final void setBoundingBox(@m_2 BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@m_2 PropertyBean property) {
        this.property = property;
    }

    public final void setWords(@m_2 List<WordsBean> words) {
        this.words = words;
    }
}
