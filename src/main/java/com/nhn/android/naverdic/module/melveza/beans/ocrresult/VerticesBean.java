/*
 * One point of a bounding box as integer x and y, both 0 when not set.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

public final class VerticesBean {
    private int x;
    private int y;

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
