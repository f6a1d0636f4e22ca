/*
 * Stand-in for the camera library's frame data (com.naver.dict.rxcamera, see RxCamera): one
 * preview frame as the camera delivers it (NV21).
 */
package com.naver.dict.rxcamera;

import android.hardware.Camera;

public class RxCameraData {
    public byte[] cameraData;
    public Camera camera;

    public RxCameraData(byte[] cameraData, Camera camera) {
        this.cameraData = cameraData;
        this.camera = camera;
    }
}
