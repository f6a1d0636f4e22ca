/*
 * Enumerates ad break kinds, each carrying three fixed strings: a lowercase name used for lookup,
 * a break position and a placement type.
 */
package com.naver.gfpsdk;

import androidx.annotation.Nullable;

/**
 * Ad break types.
 */
public enum AdBreakType {
    /**
     * PreRoll Ad Break Type
     **/
    PRE_ROLL("pre", "1", "1"),
    /**
     * MidRoll Ad Break Type
     **/
    MID_ROLL("mid", "2", "1"),
    /**
     * PostRoll Ad Break Type
     **/
    POST_ROLL("post", "3", "1"),

    /**
     * StandAlone Ad Break Type
     **/
    STANDALONE("standalone", "4", "-1"),

    /**
     * Unknown Ad Break Type
     **/
    UNKNOWN("unknown", "5", "-1");

    private final String value;

    private final String breakPosition;

    /**
     * PRE_ROLL, MID_ROLL and POST_ROLL all use "1" here; STANDALONE and UNKNOWN use "-1".
     */
    private final String placementType;

    AdBreakType(String value, String breakPosition, String placementType) {
        this.value = value;
        this.breakPosition = breakPosition;
        this.placementType = placementType;
    }

    /**
     * Builds a new array on each call in declaration order, the same order as values(), so
     * changing the returned array does not affect later calls.
     */
    public static AdBreakType[] allValues() {
        return new AdBreakType[]{PRE_ROLL, MID_ROLL, POST_ROLL, STANDALONE, UNKNOWN};
    }

    /**
     * Compares case-insensitively against each value string: "MID" returns MID_ROLL, while null or
     * an unmatched string such as "preroll" falls through the loop and returns null.
     */
    public static @Nullable
    AdBreakType parsingFromValue(String value) {
        for (AdBreakType adBreakType : AdBreakType.values()) {
            if (adBreakType.getValue().equalsIgnoreCase(value)) {
                return adBreakType;
            }
        }
        return null;
    }

    public String getBreakPosition() {
        return breakPosition;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getValue() {
        return value;
    }
}
