/*
 * Describes a stand-alone example sentence: display text, a string naming its sound file, its
 * language code, and any number of translations. Unlike ItemExampleItem, it can carry several
 * translations.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

import java.util.ArrayList;

public class ItemExample {
    private String showExample;
    private String pronFile;
    private String langCode;
    /**
     * Never null; addTranslation appends in call order and keeps duplicates. getTranslationList
     * returns this live list.
     */
    private ArrayList<ExampleTranslation> translationList = new ArrayList<ExampleTranslation>();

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
