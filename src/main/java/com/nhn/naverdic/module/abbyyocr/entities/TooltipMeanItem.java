/*
 * Holds one entry for a tooltip: an entry name, a link, a growing list of meaning texts and up to
 * two pronunciation label and URL pairs. Every setter and addMeansDescriptions first passes its
 * value through disposeNullStr, so the literal text null is stored as empty, and the is...Exist
 * checks then report whether a pronunciation value is present.
 */
package com.nhn.naverdic.module.abbyyocr.entities;

import android.text.TextUtils;

import java.util.ArrayList;

public class TooltipMeanItem {

    private String entryName;
    private String destinationLink;
    private ArrayList<String> meansDescriptions = new ArrayList<String>();

    private String pronPartOfSpeech01;
    private String pronUrl01;

    private String pronPartOfSpeech02;
    private String pronUrl02;


    private boolean pronPartOfSpeech01Exist;
    private boolean pronUrl01Exist;
    private boolean pronPartOfSpeech02Exist;
    private boolean pronUrl02Exist;


    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        entryName = disposeNullStr(entryName);
        this.entryName = entryName;
    }

    public String getDestinationLink() {
        return destinationLink;
    }

    public void setDestinationLink(String destinationLink) {
        destinationLink = disposeNullStr(destinationLink);
        this.destinationLink = destinationLink;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this item.
     */
    public ArrayList<String> getMeansDescriptions() {
        return meansDescriptions;
    }

    /**
     * Values that are empty after the null-text conversion are dropped, so the list holds only
     * non-empty strings; duplicates are kept.
     */
    public void addMeansDescriptions(String meansDescription) {

        meansDescription = disposeNullStr(meansDescription);
        if (!TextUtils.isEmpty(meansDescription)) {
            this.meansDescriptions.add(meansDescription);
        }
    }

    public String getPronPartOfSpeech01() {
        return pronPartOfSpeech01;
    }

    public void setPronPartOfSpeech01(String pronPartOfSpeech01) {
        pronPartOfSpeech01 = disposeNullStr(pronPartOfSpeech01);
        this.pronPartOfSpeech01 = pronPartOfSpeech01;
    }

    public String getPronUrl01() {
        return pronUrl01;
    }

    public void setPronUrl01(String pronUrl01) {
        pronUrl01 = disposeNullStr(pronUrl01);
        this.pronUrl01 = pronUrl01;
    }


    public String getPronPartOfSpeech02() {
        return pronPartOfSpeech02;
    }

    public void setPronPartOfSpeech02(String pronPartOfSpeech02) {
        pronPartOfSpeech02 = disposeNullStr(pronPartOfSpeech02);
        this.pronPartOfSpeech02 = pronPartOfSpeech02;
    }

    public String getPronUrl02() {
        return pronUrl02;
    }

    public void setPronUrl02(String pronUrl02) {
        pronUrl02 = disposeNullStr(pronUrl02);
        this.pronUrl02 = pronUrl02;
    }


    /**
     * Maps exactly the four-letter string null to an empty string and returns anything else
     * unchanged; the argument must not be a real null, since equals is called on it.
     */
    private String disposeNullStr(String originalStr) {
        String disposedStr = originalStr;
        if (disposedStr.equals("null")) {
            disposedStr = "";
        }
        return disposedStr;
    }


    /**
     * TextUtils.isEmpty counts both an unset field (null) and an empty string as missing, so this
     * stays false until a non-empty value is set.
     */
    public boolean isPronPartOfSpeech01Exist() {
        return !TextUtils.isEmpty(pronPartOfSpeech01);
    }

    public boolean isPronUrl01Exist() {
        return !TextUtils.isEmpty(pronUrl01);
    }

    public boolean isPronPartOfSpeech02Exist() {
        return !TextUtils.isEmpty(pronPartOfSpeech02);
    }

    public boolean isPronUrl02Exist() {
        return !TextUtils.isEmpty(pronUrl02);
    }

}
