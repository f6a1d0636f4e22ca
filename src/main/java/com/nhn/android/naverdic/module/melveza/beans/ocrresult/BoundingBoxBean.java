package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * Outline of a recognized element, as a list of VerticesBean points. It is null until set.
 */
public final class BoundingBoxBean {
    @m_2
    private List<VerticesBean> vertices;

    @m_2
    public final List<VerticesBean> getVertices() {
        return this.vertices;
    }

    public final void setVertices(@m_2 List<VerticesBean> vertices) {
        this.vertices = vertices;
    }
}
