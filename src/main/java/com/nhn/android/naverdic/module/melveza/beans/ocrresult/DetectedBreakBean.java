package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import wb0.m_2;

/**
 * Holds the break type as a raw string, which is null until set.
 */
public final class DetectedBreakBean {
    @m_2
    private String type;

    @m_2
    public final String getType() {
        return this.type;
    }

    public final void setType(@m_2 String type) {
        this.type = type;
    }
}
