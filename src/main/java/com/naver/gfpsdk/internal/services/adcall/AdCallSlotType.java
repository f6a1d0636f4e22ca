/*
 * Maps each slot type to a short string code and looks a type up from such a code.
 */
package com.naver.gfpsdk.internal.services.adcall;

public enum AdCallSlotType {
    BANNER_IMAGE("BI"),
    BANNER_NATIVE("BN"),
    FEED_NATIVE("FN");

    private final String type;

    AdCallSlotType(String type) {
        this.type = type;
    }

    public static AdCallSlotType[] allValues() {
        return new AdCallSlotType[]{BANNER_IMAGE, BANNER_NATIVE, FEED_NATIVE};
    }

    /**
     * Scans the constants in order and returns the first whose code matches ignoring case, e.g.
     * "fn" gives FEED_NATIVE; an unknown or null code gives null.
     */
    public static AdCallSlotType valueOfType(String type) {
        AdCallSlotType[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            AdCallSlotType slotType = values[i];
            if (!slotType.type.equalsIgnoreCase(type)) {
                i++;
            } else {
                return slotType;
            }
        }
        return null;
    }

    public String getType() {
        return this.type;
    }
}
