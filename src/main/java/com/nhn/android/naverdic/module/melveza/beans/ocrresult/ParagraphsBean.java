/*
 * Holds one paragraph inside a block: its bounding box, its property and the list of words, each
 * of which carries its own box, property and symbols. All three fields are nullable, and the
 * getters return the stored objects directly.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ParagraphsBean {
    @Nullable
    private BoundingBoxBean boundingBox;
    @Nullable
    private PropertyBean property;
    @Nullable
    private List<WordsBean> words;

    @Nullable
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @Nullable
    public final PropertyBean getProperty() {
        return this.property;
    }

    @Nullable
    public final List<WordsBean> getWords() {
        return this.words;
    }

    public final void setBoundingBox(@Nullable BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setProperty(@Nullable PropertyBean property) {
        this.property = property;
    }

    public final void setWords(@Nullable List<WordsBean> words) {
        this.words = words;
    }
}
