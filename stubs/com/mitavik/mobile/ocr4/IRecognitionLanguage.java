/*
 * Stand-in for the on-device OCR engine's recognition-language interface (absent from the tree,
 * not served): the members its two languages (RecognitionLanguage, UserRecognitionLanguage)
 * implement and its recognition data reads.
 */
package com.mitavik.mobile.ocr4;

public interface IRecognitionLanguage {
    int getLanguageId();

    String getFileName();

    boolean hasDictionary();

    boolean isLanguagesGroup();

    boolean hasKeywords();
}
