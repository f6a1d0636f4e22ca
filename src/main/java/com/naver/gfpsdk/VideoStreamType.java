package com.naver.gfpsdk;

public enum VideoStreamType {
    PROGRESSIVE,
    STREAMING,
    /**
     * Unknown video stream type. <br/>
     * OR video stream type is not supported.
     */
    NOT_SUPPORT;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static final VideoStreamType[] getAllTypes() {
        return new VideoStreamType[] {
                PROGRESSIVE, STREAMING, NOT_SUPPORT
        };
    }
}
