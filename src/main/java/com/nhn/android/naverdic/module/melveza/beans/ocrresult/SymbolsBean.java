/*
 * The leaf of the OCR tree: one symbol with its text, bounding box and property, listed under
 * WordsBean. Unlike the higher levels it has no child list, so a walk through pages, blocks,
 * paragraphs, words and symbols ends here; each field may be null.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import org.jetbrains.annotations.Nullable;

public final class SymbolsBean {
    @Nullable
    private BoundingBoxBean boundingBox;
    @Nullable
    private PropertyBean property;
    @Nullable
    private String text;

    @Nullable
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @Nullable
    public final PropertyBean getProperty() {
        return this.property;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setBoundingBox(@Nullable BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@Nullable PropertyBean property) {
        this.property = property;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}
