/*
 * Names the creative types, each carrying an uppercase name that toString returns, and resolves a
 * name back to a type.
 */
package com.naver.gfpsdk.internal.services.adcall;

import androidx.annotation.NonNull;

public enum CreativeType {
    BANNER("BANNER"),
    NATIVE("NATIVE"),
    VIDEO("VIDEO"),
    COMBINED("COMBINED"),
    UNKNOWN("UNKNOWN");

    private final String creativeTypeName;

    CreativeType(String creativeTypeName) {
        this.creativeTypeName = creativeTypeName;
    }

    /**
     * Returns a new array on each call.
     */
    public static CreativeType[] allValues() {
        return new CreativeType[]{BANNER, NATIVE, VIDEO, COMBINED, UNKNOWN};
    }

    /**
     * Matches names ignoring case, so "video" gives VIDEO; an unmatched or null name falls back to
     * UNKNOWN rather than null.
     */
    public static CreativeType valueOfCreativeTypeName(String creativeTypeName) {
        for (CreativeType creativeType : values()) {
            if (creativeType.creativeTypeName.equalsIgnoreCase(creativeTypeName)) {
                return creativeType;
            }
        }
        return UNKNOWN;
    }

    public String getCreativeTypeName() {
        return this.creativeTypeName;
    }

    @Override
    @NonNull
    public String toString() {
        return this.creativeTypeName;
    }
}
