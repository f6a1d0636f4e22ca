package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import no.a_2;

import wb0.m_2;

public final class MelveZaResultBean {
    @m_2
    private FullTextAnnotationBean fullTextAnnotation;
    /**
     * This is the only field here flagged with both serialize and deserialize false. Fill it
     * through setOriginalResultStr when the raw result string is needed.
     */
    @a_2(deserialize = false, serialize = false)
    @m_2
    private String originalResultStr;

    @m_2
    public final FullTextAnnotationBean getFullTextAnnotation() {
        return this.fullTextAnnotation;
    }

    @m_2
    public final String getOriginalResultStr() {
        return this.originalResultStr;
    }

    public final void setFullTextAnnotation(@m_2 FullTextAnnotationBean fullTextAnnotation) {
        this.fullTextAnnotation = fullTextAnnotation;
    }

    public final void setOriginalResultStr(@m_2 String originalResultStr) {
        this.originalResultStr = originalResultStr;
    }
}
