/*
 * Holds a num and a value string, both nullable; num is stored as a String, so any numeric use
 * needs parsing plus a null or non-numeric check.
 */
package com.nhn.android.naverdic.module.melveza.beans.searchresult;

import org.jetbrains.annotations.Nullable;

public final class MeansBean {
    @Nullable
    private String num;
    @Nullable
    private String value;

    @Nullable
    public final String getNum() {
        return this.num;
    }

    @Nullable
    public final String getValue() {
        return this.value;
    }

    public final void setNum(@Nullable String num) {
        this.num = num;
    }

    public final void setValue(@Nullable String value) {
        this.value = value;
    }
}
