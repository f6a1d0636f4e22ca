package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import wb0.m_2;

public final class DetectedLanguagesBean {
    /**
     * Stays 0.0 when never set, so an unset confidence reads the same as a zero one.
     */
    private double confidence;
    @m_2
    private String languageCode;

    public final double getConfidence() {
        return this.confidence;
    }

    @m_2
    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public final void setLanguageCode(@m_2 String languageCode) {
        this.languageCode = languageCode;
    }
}
