package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * One page of the result. Width and height are ints that stay 0 when never set, so a 0 cannot be
 * told apart from a missing size.
 */
public final class PagesBean {
    @m_2
    private List<BlocksBean> blocks;
    private int height;
    @m_2
    private PropertyBean property;
    private int width;

    @m_2
    public final List<BlocksBean> getBlocks() {
        return this.blocks;
    }

    public final int getHeight() {
        return this.height;
    }

    @m_2
    public final PropertyBean getProperty() {
        return this.property;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setBlocks(@m_2 List<BlocksBean> blocks) {
        this.blocks = blocks;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setProperty(@m_2 PropertyBean property) {
        this.property = property;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
