/*
 * Mutable holder for one OCR outcome: the recognized text, its original form, the translation, and
 * the OCR and translation languages. Each field stays null until its setter is called.
 */
package com.nhn.android.naverdic.module.ocr.models;

public class OcrResult {
    private String recResult;
    private String transResult;
    private String ocrLang;
    private String recOriginalResult;
    private String transLang;

    public String getRecResult() {
        return recResult;
    }

    public void setRecResult(String recResult) {
        this.recResult = recResult;
    }

    public String getTransResult() {
        return transResult;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }

    public String getOcrLang() {
        return ocrLang;
    }

    public void setOcrLang(String ocrLang) {
        this.ocrLang = ocrLang;
    }

    public String getTransLang() {
        return transLang;
    }

    public void setTransLang(String transLang) {
        this.transLang = transLang;
    }

    public String getRecOriginalResult() {
        return recOriginalResult;
    }

    public void setRecOriginalResult(String recOriginalResult) {
        this.recOriginalResult = recOriginalResult;
    }
}
