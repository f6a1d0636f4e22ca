/*
 * Lists media kinds; getAllValues returns a new array in declaration order on each call.
 */
package com.naver.gfpsdk;

public enum MediaType {
    IMAGE,
    VIDEO,
    RICH_MEDIA,
    UNKNOWN;

    public static final MediaType[] getAllValues() {
        return new MediaType[]{IMAGE, VIDEO, RICH_MEDIA, UNKNOWN};
    }
}
