package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Defines ad dimensions.
 */
public class AdSize2 implements Serializable {
    private int width;
    private int height;
    private boolean isFluidWidth;

    /**
     * ad dimensions
     *
     * @param width  width
     * @param height height
     */
    public AdSize2(int width, int height) {
        // Sizes built this way are not fluid width.
        this(width, height, false);
    }

    /**
     * No validation: zero or negative dimensions are stored as given.
     */
    public AdSize2(int width, int height, boolean isFluidWidth) {
        this.width = width;
        this.height = height;
        this.isFluidWidth = isFluidWidth;
    }

    /**
     * Get ad height
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get ad width
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Indicates whether {@link AdSize2} configured fluid width
     *
     * @return {@code true} if {@link AdSize2} configured fluid width
     */
    public boolean isFluidWidth() {
        return isFluidWidth;
    }

    /**
     * Set fluid width
     *
     * @param fluidWidth {@code true} if fluid width
     */
    public void setFluidWidth(boolean fluidWidth) {
        isFluidWidth = fluidWidth;
    }

    /**
     * Set ad height
     *
     * @param height height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Set ad width
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @NonNull
    @Override
    public String toString() {
        // Formats as width "x" height, e.g. 320 and 50 give "320x50". The fluid flag is not shown,
        // so sizes differing only in it print alike.
        return width + "x" + height;
    }
}
