package com.nhn.android.naverdic.module.melveza.beans.searchresult;

import wb0.m_2;

/**
 * One meaning entry. num is kept as a String, so any numeric use has to parse it first.
 */
public final class MeansBean {
    @m_2
    private String num;
    @m_2
    private String value;

    @m_2
    public final String getNum() {
        return this.num;
    }

    @m_2
    public final String getValue() {
        return this.value;
    }

    public final void setNum(@m_2 String num) {
        this.num = num;
    }

    public final void setValue(@m_2 String value) {
        this.value = value;
    }
}
