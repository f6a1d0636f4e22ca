/*
 * Describes one page of the OCR result: its width and height, a property, and the list of blocks
 * it contains. It is the first level below FullTextAnnotationBean.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PagesBean {
    @Nullable
    private List<BlocksBean> blocks;
    /**
     * Width and height are primitive ints, so a page read without them reports 0 rather than null;
     * check for zero before using them as divisors or scale factors.
     */
    private int height;
    @Nullable
    private PropertyBean property;
    private int width;

    @Nullable
    public final List<BlocksBean> getBlocks() {
        return this.blocks;
    }

    public final int getHeight() {
        return this.height;
    }

    @Nullable
    public final PropertyBean getProperty() {
        return this.property;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setBlocks(@Nullable List<BlocksBean> blocks) {
        this.blocks = blocks;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setProperty(@Nullable PropertyBean property) {
        this.property = property;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
