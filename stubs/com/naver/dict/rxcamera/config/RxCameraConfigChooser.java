/*
 * Stand-in for the camera library's configuration builder (com.naver.dict.rxcamera, see
 * RxCamera): the choices the OCR screen makes.
 */
package com.naver.dict.rxcamera.config;

import android.graphics.Point;

public class RxCameraConfigChooser {
    private boolean isFaceCamera;
    private boolean isAutoFocus;
    private int minFrameRate = -1;
    private int maxFrameRate = -1;
    private Point preferPreviewSize;
    private boolean isHandleSurfaceEvent;

    public static RxCameraConfigChooser obtain() {
        return new RxCameraConfigChooser();
    }

    public RxCameraConfigChooser useBackCamera() {
        isFaceCamera = false;
        return this;
    }

    public RxCameraConfigChooser setAutoFocus(boolean autoFocus) {
        isAutoFocus = autoFocus;
        return this;
    }

    public RxCameraConfigChooser setPreferPreviewFrameRate(int min, int max) {
        minFrameRate = min;
        maxFrameRate = max;
        return this;
    }

    public RxCameraConfigChooser setPreferPreviewSize(Point size) {
        preferPreviewSize = size;
        return this;
    }

    public RxCameraConfigChooser setHandleSurfaceEvent(boolean handle) {
        isHandleSurfaceEvent = handle;
        return this;
    }

    public RxCameraConfig get() {
        return new RxCameraConfig(isFaceCamera, isAutoFocus, minFrameRate, maxFrameRate, preferPreviewSize, isHandleSurfaceEvent);
    }
}
