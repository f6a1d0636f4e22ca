package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * One block of recognized text on a page. Its paragraphs list holds the next level down, and each
 * paragraph has its own bounding box and property.
 */
public final class BlocksBean {
    @m_2
    private String blockType;
    @m_2
    private BoundingBoxBean boundingBox;
    @m_2
    private List<ParagraphsBean> paragraphs;
    @m_2
    private PropertyBean property;

    @m_2
    public final String getBlockType() {
        return this.blockType;
    }

    @m_2
    public final BoundingBoxBean getBoundingBox() {
        return this.boundingBox;
    }

    @m_2
    public final List<ParagraphsBean> getParagraphs() {
        return this.paragraphs;
    }

    @m_2
    public final PropertyBean getProperty() {
        return this.property;
    }

    public final void setBlockType(@m_2 String blockType) {
        this.blockType = blockType;
    }

    public final void setBoundingBox(@m_2 BoundingBoxBean boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setParagraphs(@m_2 List<ParagraphsBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public final void setProperty(@m_2 PropertyBean property) {
        this.property = property;
    }
}
