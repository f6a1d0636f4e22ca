/*
 * Stand-in for the camera library the older OCR screen names as com.naver.dict.rxcamera (an Rx
 * wrapper around android.hardware.Camera; not in the tree and not served). Only the members the
 * screen calls: it opens the device camera, shows its preview on a SurfaceView and hands out one
 * preview frame on request.
 */
package com.naver.dict.rxcamera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.naver.dict.rxcamera.config.RxCameraConfig;
import com.naver.dict.rxcamera.request.RxCameraRequestBuilder;

import java.io.IOException;
import java.util.List;

import rx.Observable;

public class RxCamera {

    private final Context context;
    private final RxCameraConfig config;
    private Camera camera;
    private Point finalPreviewSize;

    private RxCamera(Context context, RxCameraConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Opens the configured camera (back or front) and sets its preview size, rate and focus. */
    public static Observable<RxCamera> open(final Context context, final RxCameraConfig config) {
        return Observable.fromCallable(() -> {
            RxCamera rxCamera = new RxCamera(context, config);
            rxCamera.openCamera();
            return rxCamera;
        });
    }

    private void openCamera() {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = config.isFaceCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), config.preferPreviewSize);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        if (config.minPreferPreviewFrameRate > 0) {
            parameters.setPreviewFpsRange(config.minPreferPreviewFrameRate * 1000, config.maxPreferPreviewFrameRate * 1000);
        }
        camera.setParameters(parameters);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        finalPreviewSize = previewSize != null ? new Point(previewSize.width, previewSize.height)
                : new Point(config.preferPreviewSize.x, config.preferPreviewSize.y);
        enableAutoFocus(config.isAutoFocus);
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, Point prefer) {
        if (sizes == null || prefer == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Preview sizes are landscape; the preferred size is the portrait screen.
            long diff = Math.abs((long) size.width * size.height - (long) prefer.x * prefer.y);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    public Observable<RxCamera> bindSurface(final SurfaceView surfaceView) {
        return Observable.fromCallable(() -> {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return this;
        });
    }

    public Observable<RxCamera> startPreview() {
        return Observable.fromCallable(() -> {
            camera.startPreview();
            return this;
        });
    }

    public RxCameraRequestBuilder request() {
        return new RxCameraRequestBuilder(this);
    }

    public Camera getNativeCamera() {
        return camera;
    }

    public Point getFinalPreviewSize() {
        return finalPreviewSize;
    }

    public void pausePreview() {
        camera.stopPreview();
    }

    public void resumePreview() {
        camera.startPreview();
    }

    public void enableAutoFocus(boolean enable) {
        if (enable) {
            camera.autoFocus(null);
        } else {
            camera.cancelAutoFocus();
        }
    }

    /** Zoom step of the camera, within what it supports. */
    public void setZoom(int zoom) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }
}
