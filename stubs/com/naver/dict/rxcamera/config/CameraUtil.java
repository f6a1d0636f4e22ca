/*
 * Stand-in for the camera library's camera helper (com.naver.dict.rxcamera, see RxCamera): sets
 * the flash mode when the camera supports it.
 */
package com.naver.dict.rxcamera.config;

import android.hardware.Camera;

import java.util.List;

public class CameraUtil {
    public static void setFlash(Camera camera, String flashMode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }
}
