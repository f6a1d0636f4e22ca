/*
 * Describes one headword of an entry: its name, superscript and language code, plus the MemberPron
 * objects added to it. The scalar fields stay null until set.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

import java.util.ArrayList;

public class EntryMember {
    private String entryName;
    private String superScript;
    private String langCode;
    /**
     * Never null; getProns returns this same list, so the order of addPron calls is the order
     * callers see.
     */
    private ArrayList<MemberPron> prons = new ArrayList<MemberPron>();

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getSuperScript() {
        return superScript;
    }

    public void setSuperScript(String superScript) {
        this.superScript = superScript;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void addPron(MemberPron pron) {
        prons.add(pron);
    }

    public ArrayList<MemberPron> getProns() {
        return prons;
    }
}
