/*
 * Holds a language code and display name, fixed at construction, plus an optional array of
 * translation language codes that stays null until setTransLangs stores it as given.
 */
package com.nhn.android.naverdic.model;

public class LangItem {
    private String mLangFullName;
    private String mLangCode;
    private String[] mTransLangs;
    private LangItem () {}
    public LangItem (String langCode, String langFullName) {
        this.mLangCode = langCode;
        this.mLangFullName = langFullName;
    }

    public String getLangCode () {
        return mLangCode;
    }

    public String getLangFullName () {
        return mLangFullName;
    }

    public String[] getTransLangs() {
        return mTransLangs;
    }

    public void setTransLangs(String[] mTransLangs) {
        this.mTransLangs = mTransLangs;
    }
}
