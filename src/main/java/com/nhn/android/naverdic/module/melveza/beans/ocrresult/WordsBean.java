package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * One word, whose symbols list holds the next level down. That list is stored and returned as the
 * same object, never copied.
 */
public final class WordsBean {
    @m_2
    private BoundingBoxBean boundingBox;
    @m_2
    private PropertyBean property;
    @m_2
    private List<SymbolsBean> symbols;

    @m_2
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @m_2
    public final PropertyBean getProperty() {
        return this.property;
    }

    @m_2
    public final List<SymbolsBean> getSymbols() {
        return this.symbols;
    }

    public final void setBoundingBox(@m_2 BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@m_2 PropertyBean property) {
        this.property = property;
    }

    public final void setSymbols(@m_2 List<SymbolsBean> symbols) {
        this.symbols = symbols;
    }
}
