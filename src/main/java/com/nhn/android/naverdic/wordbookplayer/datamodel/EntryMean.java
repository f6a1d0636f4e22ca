/*
 * Describes one meaning of an entry: display text, descriptions, language code, part of speech,
 * and an ordered list of MeanExample objects. The strings stay null until set, while the example
 * list always exists.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

import java.util.ArrayList;

public class EntryMean {
    private String showMean;
    private String descKo;
    private String descOriginal;
    private String langCode;

    private String partName; // 품사

    /**
     * Created eagerly, so getExamples never returns null and addExample needs no null check. The
     * getter hands out this live list, so edits by callers change this object.
     */
    private ArrayList<MeanExample> examples = new ArrayList<MeanExample> ();

    public String getShowMean() { return showMean; }

    public void setShowMean(String showMean) {
        this.showMean = showMean;
    }

    public String getDescKo() { return descKo; }

    public void setDescKo(String descKo) {
        this.descKo = descKo;
    }

    public String getDescOriginal() { return descOriginal; }

    public void setDescOriginal(String descOriginal) {
        this.descOriginal = descOriginal;
    }

    public String getLangCode() { return langCode; }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public ArrayList<MeanExample> getExamples() { return examples; }

    /**
     * Appends in call order and keeps duplicates; nothing here removes or reorders examples.
     */
    public void addExample(MeanExample example) { this.examples.add(example); }

    public String getPartName() { return partName; }

    public void setPartName(String partName) { this.partName = partName; }
}
