/*
 * Opens and configures the default camera for a preview that delivers NV21 frames into
 * caller-supplied buffers. It also derives an area of interest inset from the preview edges and
 * points focus and metering at it. Callers use openCamera, then startPreview with a surface and
 * callback, feed buffers through addCallbackBuffer, and finish with stopPreview and closeCamera.
 * While the preview runs, an accelerometer listener starts autofocus when the device moves. A
 * shared focusing flag lets only one autoFocus call run at a time.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MitavikCameraManager {

    /**
     * The area of interest leaves 22% of the height at the top and bottom and 2% of the width at
     * each side.
     */
    private static final int areaOfInterestMargin_PercentOfHeight = 22;
    private static final int areaOfInterestMargin_PercentOfWidth = 2;

    private Camera mCamera;
    /**
     * Pairs startPreview with stopPreview so that neither runs twice.
     */
    private boolean isPreviewing;

    private Camera.Size mPreviewSize;
    /**
     * Preview dimensions are swapped for orientations 90 and 270, so they match the display rather
     * than the sensor.
     */
    private int mAdjustedPreviewWidth = 0;
    private int mAdjustedPreviewHeight = 0;
    /**
     * In display-oriented preview pixels, computed by initFocusArea.
     */
    private Rect mInterestArea;
    private int mOrientation;

    private AutoFocusSensorEventListener mAutoFocusSensorEventListener;

    /**
     * Returns true at once if a camera is already open. Any exception during setup releases the
     * camera through closeCamera and returns false.
     */
    public boolean openCamera(Context context) {
        if (mCamera != null) {
            return true;
        }

        try {
            mCamera = Camera.open(); // attempt to get a Camera instance
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters == null) {
                return false;
            }

            // Requesting the frame rate range closest to 15-30 fps
            int[] fpsRange = MitavikCameraUtil.findClosestFpsRange(parameters, 15, 30);
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);

            // Getting preview size closest to the screen size
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Point preferSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mPreviewSize = MitavikCameraUtil.findClosestPreviewSize(parameters, preferSize);
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

            // Selecting preview frame buffer format
            parameters.setPreviewFormat(ImageFormat.NV21);

            // Selecting picture format
            parameters.setPictureFormat(ImageFormat.JPEG);

            // Applying camera parameters
            mCamera.setParameters(parameters);

            // The orientation must be stored before initFocusArea, which switches on it.
            mOrientation = MitavikCameraUtil.getCameraOrientation(context);
            mCamera.setDisplayOrientation(mOrientation);

            // Created here but registered with the sensor only when startPreview runs.
            mAutoFocusSensorEventListener = new AutoFocusSensorEventListenerImpl(context);

            // Needs mPreviewSize and mOrientation from above. An orientation outside 0/90/180/270
            // throws there, which is caught below and closes the camera.
            initFocusArea();
        } catch (Exception e) {
            // Camera could not be opened or configured
            closeCamera();
            return false;
        }
        return true;
    }

    public void closeCamera() {

        if (mCamera != null) {
            stopPreview();
            mCamera.release();
        }
        mCamera = null;
    }

    /**
     * Example: a 1280x720 preview at orientation 90 gives width 720 and height 1280, so the area
     * is left 14, top 281, right 706, bottom 999. In camera coordinates this maps to Rect(-561,
     * -961, 560, 962).
     */
    private void initFocusArea() {
        int previewWidth = 0;
        int previewHeight = 0;

        // Any other orientation leaves both sizes at 0, but the second switch throws before any
        // division by them.
        switch (mOrientation) {
            case 0:
            case 180:
                previewHeight = mPreviewSize.height;
                previewWidth = mPreviewSize.width;
                break;
            case 90:
            case 270:
                previewWidth = mPreviewSize.height;
                previewHeight = mPreviewSize.width;
                break;
        }
        mAdjustedPreviewWidth = previewWidth;
        mAdjustedPreviewHeight = previewHeight;

        // Integer arithmetic truncates, so the margins round down.
        int left = previewWidth * areaOfInterestMargin_PercentOfWidth / 100;
        int top = previewHeight * areaOfInterestMargin_PercentOfHeight / 100;
        int right = previewWidth - previewWidth * areaOfInterestMargin_PercentOfWidth / 100;
        int bottom = previewHeight - previewHeight * areaOfInterestMargin_PercentOfHeight / 100;

        mInterestArea = new Rect(left, top, right, bottom);
        Camera.Parameters prms = mCamera.getParameters();
        List<Camera.Area> areaList = new ArrayList<Camera.Area>();

        // Mapping the interest area to the camera's -1000..1000 coordinate space
        Rect areaRect = null;
        // Camera areas use the sensor's unrotated frame from -1000 to 1000. Each case rotates the
        // display rectangle back: 180 mirrors both axes, and 90 and 270 swap the axes with one
        // mirrored.
        switch (mOrientation) {
            case 0:
                areaRect = new Rect(-1000 + 2000 * mInterestArea.left / previewWidth, -1000 + 2000 * mInterestArea.top / previewHeight, -1000 + 2000 * mInterestArea.right / previewWidth, -1000 + 2000 * mInterestArea.bottom / previewHeight);
                break;
            case 180:
                areaRect = new Rect(1000 - 2000 * mInterestArea.right / previewWidth, 1000 - 2000 * mInterestArea.bottom / previewHeight, 1000 - 2000 * mInterestArea.left / previewWidth, 1000 - 2000 * mInterestArea.top / previewHeight);
                break;
            case 90:
                areaRect = new Rect(-1000 + 2000 * mInterestArea.top / previewHeight, 1000 - 2000 * mInterestArea.right / previewWidth, -1000 + 2000 * mInterestArea.bottom / previewHeight, 1000 - 2000 * mInterestArea.left / previewWidth);
                break;
            case 270:
                areaRect = new Rect(1000 - 2000 * mInterestArea.bottom / previewHeight, -1000 + 2000 * mInterestArea.left / previewWidth, 1000 - 2000 * mInterestArea.top / previewHeight, -1000 + 2000 * mInterestArea.right / previewWidth);
                break;
            default:
                throw new IllegalArgumentException();
        }

        // The weight of 800 lies within the camera API's 1 to 1000 range.
        Camera.Area area = new Camera.Area(areaRect, 800);
        areaList.add(area);

        // Focus and metering areas are set only when the device accepts at least one. Otherwise
        // those parameters stay as they were.
        if (prms.getMaxNumFocusAreas() >= areaList.size()) {
            prms.setFocusAreas(areaList);
        }

        if (prms.getMaxNumMeteringAreas() >= areaList.size()) {
            prms.setMeteringAreas(areaList);
        }

        mCamera.setParameters(prms);
    }

    /**
     * With setPreviewCallbackWithBuffer, frames reach the callback only through buffers queued
     * here. This needs an open camera.
     */
    public void addCallbackBuffer(byte[] callbackBuffer) {
        mCamera.addCallbackBuffer(callbackBuffer);
    }

    /**
     * Does nothing if the camera is closed or the preview is already running. If setPreviewDisplay
     * throws, the preview is not started and isPreviewing stays false.
     */
    public void startPreview(final SurfaceHolder surfaceHolder, final Camera.PreviewCallback previewCallback) {
        if (mCamera != null && !isPreviewing) {
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.setPreviewCallbackWithBuffer(previewCallback);
                mCamera.startPreview();
                // The movement listener is enabled only once the preview is running, so autoFocus
                // is never requested without one.
                enableAutoFocus(true);
                isPreviewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPreview() {
        if (mCamera != null && isPreviewing) {
            // The listener is disabled before stopping, so no movement can start autoFocus on a
            // stopped preview.
            enableAutoFocus(false);
            mCamera.stopPreview();
            isPreviewing = false;
        }
    }

    public Rect getInterestArea() {
        return mInterestArea;
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getAdjustedPreviewWidth() {
        return mAdjustedPreviewWidth;
    }

    public int getAdjustedPreviewHeight() {
        return mAdjustedPreviewHeight;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Torch mode keeps the light on during the preview. This needs an open camera.
     */
    public void enableFlash(boolean isOn) {
        Camera.Parameters prms = mCamera.getParameters();
        if (isOn) {
            prms.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            prms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        mCamera.setParameters(prms);
    }

    /**
     * The listener is null until openCamera gets past its creation. Enabling is skipped on devices
     * without an accelerometer.
     */
    private void enableAutoFocus(boolean isEnable) {
        if (mAutoFocusSensorEventListener != null) {
            if (isEnable) {
                if (mAutoFocusSensorEventListener.canTriggerAutoFocus()) {
                    mAutoFocusSensorEventListener.enable();
                }
            } else {
                mAutoFocusSensorEventListener.disable();
            }
        }
    }

    /**
     * As an inner class it reaches the outer mCamera. The outer mAutoFocusSensorEventListener
     * field refers to this same instance.
     */
    private class AutoFocusSensorEventListenerImpl extends AutoFocusSensorEventListener {

        AutoFocusSensorEventListenerImpl(Context context) {
            super(context);
        }

        @Override
        public void onTriggerAutoFocus() {
            if (mCamera != null && !isFocusing()) {
                // The flag is set before calling autoFocus, so movement is ignored until the
                // callback clears it.
                mAutoFocusSensorEventListener.focusing(true);
                try {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean succeeded, Camera camera) {
                            focusing(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    focusing(false);
                }
            }
        }
    }
}
