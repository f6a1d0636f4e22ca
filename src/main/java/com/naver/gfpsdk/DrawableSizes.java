/*
 * Reads an image asset's width and height directly from it, while the required-size getters ignore
 * the asset.
 */
package com.naver.gfpsdk;

/**
 * Fallback size values for an {@link ImageAsset}.
 */
public final class DrawableSizes {

    public static int getWidth(ImageAsset imageAsset) {
        return imageAsset.getWidth();
    }

    public static int getHeight(ImageAsset imageAsset) {
        return imageAsset.getHeight();
    }

    /**
     * Always -1 for any argument, including null, since the asset is never read.
     */
    public static int getRequiredWidth(ImageAsset imageAsset) {
        return -1;
    }

    public static int getRequiredHeight(ImageAsset imageAsset) {
        return -1;
    }
}
