/*
 * Lists the ad mark kinds, each tied to a description string, and maps such a string back to its
 * constant.
 */
package com.naver.gfpsdk;

/**
 * Defines ad marks.
 */
public enum AdMarkType {
    REMIND_TEXT("NDA.RemindText"),
    REMIND_BANNER("NDA.RemindBanner"),
    ICON_OVERLAY("NDA.icon.overlay");

    private final String desc;

    AdMarkType(String description) {
        this.desc = description;
    }

    public static AdMarkType[] allValues() {
        return new AdMarkType[]{
                REMIND_TEXT,
                REMIND_BANNER,
                ICON_OVERLAY
        };
    }

    /**
     * Scans the constants in declaration order and returns the first whose description matches
     * ignoring case, so "nda.remindtext" gives REMIND_TEXT; no match or a null argument gives
     * null.
     */
    public static AdMarkType valueOfDesc(String description) {
        for (AdMarkType adMarkType : AdMarkType.values()) {
            if (adMarkType.desc.equalsIgnoreCase(description)) {
                return adMarkType;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }
}
