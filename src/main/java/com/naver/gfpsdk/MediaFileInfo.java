/*
 * Mutable holder for one media file: type, URL, bitrate, start offset, duration, pixel size and a
 * selection flag. Fields are public, so the getters, setters and direct field access all read and
 * write the same state.
 */
package com.naver.gfpsdk;

public class MediaFileInfo {

    public String mediaType;
    public String creativeUrl;
    /**
     * A value of zero or less means the bitrate is unknown, as isBitrateKnown reports.
     */
    public double bitrate;
    /**
     * Both times are in seconds as doubles and default to 0.
     */
    public double offsetSeconds;
    public double durationSeconds;
    public int width;
    public int height;
    /**
     * Defaults to false until setSelected(true) is called.
     */
    public boolean isSelected;

    public double getDurationSeconds() {        return durationSeconds;    }

    public double getOffsetSeconds() {        return offsetSeconds;    }

    public int getHeight() {        return height;    }

    public int getWidth() {        return width;    }

    public String getMediaType() {        return mediaType;    }

    public String getCreativeUrl() {        return creativeUrl;    }

    public double getBitrate() {        return bitrate;    }

    public boolean isBitrateKnown() {
        // For example, 0.0 gives false and 1500.0 gives true; negative values also give false.
        return bitrate > 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDurationSeconds(double durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setOffsetSeconds(double offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
