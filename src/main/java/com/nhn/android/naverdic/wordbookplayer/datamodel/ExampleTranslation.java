/*
 * Pairs one translated text with its language code; both stay null until set.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

public class ExampleTranslation {
    private String showTranslation;
    private String langCode;

    public String getShowTranslation() {
        return showTranslation;
    }
    public void setShowTranslation(String showTranslation) {
        this.showTranslation = showTranslation;
    }

    public String getLangCode() {
        return langCode;
    }
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
