/*
 * Deprecated, mutable serializable record describing one media file by its format, dimensions,
 * bitrate and location.
 */
package com.naver.gfpsdk;

import java.io.Serializable;

@Deprecated
public class MediaFile2 implements Serializable {
    /**
     * All fields are strings or ints, so default Java serialization covers the whole state.
     */
    private String contentType;
    private int width;
    private int height;
    private int bitrate;
    private String mediaFileUrl;

    /**
     * The constructor stores values as given, with no validation; null strings and negative or
     * zero numbers are accepted.
     */
    public MediaFile2(String contentType,
                     int width,
                     int height,
                     int bitrate,
                     String mediaFileUrl) {
        this.contentType = contentType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.mediaFileUrl = mediaFileUrl;
    }


    public int getBitrate() {
        return bitrate;
    }

    public String getContentType() {
        return contentType;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Each setter overwrites its field in place, so every holder of a shared instance sees the
     * change.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
