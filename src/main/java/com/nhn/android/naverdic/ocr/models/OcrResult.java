/*
 * Mutable holder for one OCR round trip: the raw recognition JSON, the text joined from it, the
 * recognition and target language codes, and the translation. OCRUtil.processOcrResult fills
 * recResult from recOriginalResult, and transOcrResult then fills transResult from recResult, so
 * the raw JSON and both language codes must be set before those calls.
 */
package com.nhn.android.naverdic.ocr.models;

public class OcrResult {
    private String recResult;
    private String transResult;
    private String ocrLang;
    private String transLang;
    private String recOriginalResult;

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
