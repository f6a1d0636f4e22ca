/*
 * Holds the corner points of a region as a nullable list of VerticesBean coordinates, used by
 * blocks, paragraphs, words and symbols.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BoundingBoxBean {
    @Nullable
    private List<VerticesBean> vertices;

    @Nullable
    public final List<VerticesBean> getVertices() {
        return this.vertices;
    }

    public final void setVertices(@Nullable List<VerticesBean> vertices) {
        this.vertices = vertices;
    }
}
