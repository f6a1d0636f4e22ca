/*
 * Holds one block of an OCR result: a block type string, its bounding box, its paragraphs and a
 * property carrying detected break and languages. It sits between PagesBean and ParagraphsBean in
 * the result tree, and every field may be null, so readers must check each level before walking
 * down.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BlocksBean {
    @Nullable
    private String blockType;
    @Nullable
    private BoundingBoxBean boundingBox;
    @Nullable
    private List<ParagraphsBean> paragraphs;
    @Nullable
    private PropertyBean property;

    @Nullable
    public final String getBlockType() {
        return this.blockType;
    }

    @Nullable
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @Nullable
    public final List<ParagraphsBean> getParagraphs() {
        return this.paragraphs;
    }

    @Nullable
    public final PropertyBean getProperty() {
        return this.property;
    }

    public final void setBlockType(@Nullable String blockType) {
        this.blockType = blockType;
    }

    public final void setBoundingBox(@Nullable BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setParagraphs(@Nullable List<ParagraphsBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public final void setProperty(@Nullable PropertyBean property) {
        this.property = property;
    }
}
