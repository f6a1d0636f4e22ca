/*
 * Holds an example as a flat pair of sides, original and target, each with its own text, language
 * code and sound-file string. Unlike ItemExample, it has room for exactly one target, and all six
 * strings stay null until set.
 */
package com.nhn.android.naverdic.wordbookplayer.entities;

/**
 * 아이템 예문 컨텐츠 정보
 * 1. 예문의 언어코드 및 음성 파일
 * 2. 예문 번역의 언어코드 및 음성 파일
 */
public class ItemExampleItem {
    /**
     * Read each content field together with the language code and sound file of the same side; the
     * three original fields describe one side and the three target fields the other.
     */
    private String originalContent;
    private String targetContent;

    private String originalLangCode;
    private String originalPronFile;

    /**
     * Setting the target side is optional: none of the setters checks that the two sides are both
     * filled.
     */
    private String targetLangCode;
    private String targetPronFile;

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public String getOriginalLangCode() {
        return originalLangCode;
    }

    public void setOriginalLangCode(String originalLangCode) {
        this.originalLangCode = originalLangCode;
    }

    public String getOriginalPronFile() {
        return originalPronFile;
    }

    public void setOriginalPronFile(String originalPronFile) {
        this.originalPronFile = originalPronFile;
    }

    public String getTargetLangCode() {
        return targetLangCode;
    }

    public void setTargetLangCode(String targetLangCode) {
        this.targetLangCode = targetLangCode;
    }

    public String getTargetPronFile() {
        return targetPronFile;
    }

    public void setTargetPronFile(String targetPronFile) {
        this.targetPronFile = targetPronFile;
    }
}
