/*
 * Holds one nullable type string describing a detected break, carried inside PropertyBean.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import org.jetbrains.annotations.Nullable;

public final class DetectedBreakBean {
    @Nullable
    private String type;

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }
}
