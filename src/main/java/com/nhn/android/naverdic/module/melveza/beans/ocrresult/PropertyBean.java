/*
 * Bundles the break and language detections attached to a page, block, paragraph, word or symbol.
 * Either part may be null, and the language list may also be empty, so readers need both checks
 * before reading a confidence.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PropertyBean {
    @Nullable
    private DetectedBreakBean detectedBreak;
    @Nullable
    private List<DetectedLanguagesBean> detectedLanguages;

    @Nullable
    public final DetectedBreakBean getDetectedBreak() {
        return this.detectedBreak;
    }

    @Nullable
    public final List<DetectedLanguagesBean> getDetectedLanguages() {
        return this.detectedLanguages;
    }

    public final void setDetectedBreak(@Nullable DetectedBreakBean detectedBreak) {
        this.detectedBreak = detectedBreak;
    }

    public final void setDetectedLanguages(@Nullable List<DetectedLanguagesBean> detectedLanguages) {
        this.detectedLanguages = detectedLanguages;
    }
}
