/*
 * Pairs a language code with a confidence value; PropertyBean keeps a list of these for each text
 * element.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import org.jetbrains.annotations.Nullable;

public final class DetectedLanguagesBean {
    /**
     * A primitive double, so it reads 0.0 when never set rather than null.
     */
    private double confidence;
    @Nullable
    private String languageCode;

    public final double getConfidence() {
        return this.confidence;
    }

    @Nullable
    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public final void setLanguageCode(@Nullable String languageCode) {
        this.languageCode = languageCode;
    }
}
