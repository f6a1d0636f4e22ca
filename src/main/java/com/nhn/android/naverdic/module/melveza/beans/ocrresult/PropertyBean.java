package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import wb0.m_2;

/**
 * Used by pages, blocks, paragraphs, words and symbols. Either field may be null, and
 * detectedLanguages is returned as the stored list, not a copy.
 */
public final class PropertyBean {
    @m_2
    private DetectedBreakBean detectedBreak;
    @m_2
    private List<DetectedLanguagesBean> detectedLanguages;

    @m_2
    public final DetectedBreakBean getDetectedBreak() {
        return this.detectedBreak;
    }

    @m_2
    public final List<DetectedLanguagesBean> getDetectedLanguages() {
        return this.detectedLanguages;
    }

    public final void setDetectedBreak(@m_2 DetectedBreakBean detectedBreak) {
        this.detectedBreak = detectedBreak;
    }

    public final void setDetectedLanguages(@m_2 List<DetectedLanguagesBean> detectedLanguages) {
        this.detectedLanguages = detectedLanguages;
    }
}
