/*
 * Describes an example attached to one meaning. It carries the same text, sound-file string,
 * language code and translation list as ItemExample, plus a free-form exampleType string.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

import java.util.ArrayList;

public class MeanExample {
    private String showExample;
    private String pronFile;
    /**
     * Any string is accepted; nothing here checks it against a fixed set.
     */
    private String exampleType;
    private String langCode;

    /**
     * Eagerly created and returned live, so callers can iterate it without a null check, and edits
     * through the getter reach this object.
     */
    private ArrayList<ExampleTranslation> translationList = new ArrayList<ExampleTranslation>();

    public String getExampleType() {
        return exampleType;
    }
    public void setExampleType(String exampleType) {
        this.exampleType = exampleType;
    }

    public String getShowExample() {
        return showExample;
    }
    public void setShowExample(String showExample) {
        this.showExample = showExample;
    }

    public String getPronFile() {
        return pronFile;
    }
    public void setPronFile(String pronFile) {
        this.pronFile = pronFile;
    }

    public String getLangCode() {
        return langCode;
    }
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public ArrayList<ExampleTranslation> getTranslationList() {
        return translationList;
    }
    public void addTranslation(ExampleTranslation translation) {
        this.translationList.add(translation);
    }
}
