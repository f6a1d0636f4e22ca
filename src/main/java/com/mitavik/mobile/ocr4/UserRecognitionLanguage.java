/*
 * Describes a caller-defined recognition language as an id plus an optional dictionary file name.
 * It reports a dictionary only when the name is non-null and is never a language group nor has
 * keywords. Equality compares both the id and the name.
 */
package com.mitavik.mobile.ocr4;

public class UserRecognitionLanguage implements IRecognitionLanguage
{
    private final int id;
    private final String dictionaryName;

    public UserRecognitionLanguage(int id, String dictionaryName) {
        this.id = id;
        this.dictionaryName = dictionaryName;
    }

    @Override
    public int getLanguageId() {
        return id;
    }

    @Override
    public String getFileName() {
        return dictionaryName;
    }


    @Override
    public boolean hasDictionary() {
        return dictionaryName != null;
    }

    @Override
    public boolean isLanguagesGroup() {
        return false;
    }

    @Override
    public boolean hasKeywords() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof UserRecognitionLanguage)
        {
            UserRecognitionLanguage otherLanguage = (UserRecognitionLanguage) other;
            // Two null names count as equal, so (3, null) equals (3, null) but differs from (3,
            // "x").
            if (otherLanguage.id == this.id &&
                    ((this.dictionaryName == null && otherLanguage.dictionaryName == null) ||
                            (this.dictionaryName != null &&  this.dictionaryName.equals(otherLanguage.dictionaryName))))
                result = true;
        }
        return result;
    }

    /**
     * Uses the id alone, which stays consistent with equals because equal objects share an id. For
     * example, (5, "a") and (5, "b") are unequal but hash alike.
     */
    @Override
    public int hashCode() {
        return id;
    }

}
