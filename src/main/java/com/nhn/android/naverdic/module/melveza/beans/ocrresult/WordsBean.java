/*
 * Holds one word within a paragraph: its bounding box, its property and the list of SymbolsBean
 * entries that make it up. WordsBean has no text field of its own, so a word's string has to come
 * from its symbols' text.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WordsBean {
    @Nullable
    private BoundingBoxBean boundingBox;
    @Nullable
    private PropertyBean property;
    @Nullable
    private List<SymbolsBean> symbols;

    @Nullable
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @Nullable
    public final PropertyBean getProperty() {
        return this.property;
    }

    @Nullable
    public final List<SymbolsBean> getSymbols() {
        return this.symbols;
    }

    public final void setBoundingBox(@Nullable BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@Nullable PropertyBean property) {
        this.property = property;
    }

    public final void setSymbols(@Nullable List<SymbolsBean> symbols) {
        this.symbols = symbols;
    }
}
