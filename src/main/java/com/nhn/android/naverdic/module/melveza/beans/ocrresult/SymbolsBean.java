package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import wb0.m_2;

/**
 * Lowest level of the text tree, where text holds this symbol's string. Box, property and text
 * each stay null until set.
 */
public final class SymbolsBean {
    @m_2
    private BoundingBoxBean boundingBox;
    @m_2
    private PropertyBean property;
    @m_2
    private String text;

    @m_2
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @m_2
    public final PropertyBean getProperty() {
        return this.property;
    }

    @m_2
    public final String getText() {
        return this.text;
    }

    public final void setBoundingBox(@m_2 BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@m_2 PropertyBean property) {
        this.property = property;
    }

    public final void setText(@m_2 String text) {
        this.text = text;
    }
}
