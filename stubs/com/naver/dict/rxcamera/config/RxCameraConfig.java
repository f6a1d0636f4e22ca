/*
 * Stand-in for the camera library's configuration (com.naver.dict.rxcamera, see RxCamera): the
 * settings the OCR screen chooses.
 */
package com.naver.dict.rxcamera.config;

import android.graphics.Point;

public class RxCameraConfig {
    public final boolean isFaceCamera;
    public final boolean isAutoFocus;
    public final int minPreferPreviewFrameRate;
    public final int maxPreferPreviewFrameRate;
    public final Point preferPreviewSize;
    public final boolean isHandleSurfaceEvent;

    RxCameraConfig(boolean isFaceCamera, boolean isAutoFocus, int minPreferPreviewFrameRate,
                   int maxPreferPreviewFrameRate, Point preferPreviewSize, boolean isHandleSurfaceEvent) {
        this.isFaceCamera = isFaceCamera;
        this.isAutoFocus = isAutoFocus;
        this.minPreferPreviewFrameRate = minPreferPreviewFrameRate;
        this.maxPreferPreviewFrameRate = maxPreferPreviewFrameRate;
        this.preferPreviewSize = preferPreviewSize;
        this.isHandleSurfaceEvent = isHandleSurfaceEvent;
    }
}
