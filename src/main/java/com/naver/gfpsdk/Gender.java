/*
 * Maps each gender to a one-letter code and looks genders up by that code.
 */
package com.naver.gfpsdk;

public enum Gender {
    MALE("M"),
    FEMALE("F"),
    UNKNOWN("O");

    private final String code;

    Gender(String str) {
        this.code = str;
    }

    public static Gender[] getAllValues() {
        return new Gender[]{MALE, FEMALE, UNKNOWN};
    }

    /**
     * Matches ignoring case, so "f" gives FEMALE; an unmatched string, including null, yields
     * null.
     */
    public static Gender valueOfCode(String str) {
        for (Gender gender : values()) {
            if (gender.code.equalsIgnoreCase(str)) {
                return gender;
            }
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }
}
