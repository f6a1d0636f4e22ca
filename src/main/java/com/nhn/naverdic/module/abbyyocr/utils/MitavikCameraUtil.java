package com.nhn.naverdic.module.abbyyocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Camera helpers for the OCR screen: preview size, frame rate and display orientation, and NV21
 * preview frames to bitmaps.
 */
public class MitavikCameraUtil {

    /** The NV21 frame as a bitmap of the given preview size; null without a frame. */
    public static Bitmap convertYUV2Bitmap(byte[] nv21, Point size) {
        if (nv21 == null) {
            return null;
        }
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, size.x, size.y, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.x, size.y), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The supported fps range (in fps * 1000) whose ends lie closest to min..max fps. */
    public static int[] findClosestFpsRange(Camera.Parameters parameters, int minFps, int maxFps) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int[] best = ranges.get(0);
        int bestDistance = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int distance = Math.abs(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - minFps * 1000)
                    + Math.abs(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - maxFps * 1000);
            if (distance < bestDistance) {
                best = range;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** The supported preview size closest to the preferred size, either side being the longer. */
    public static Camera.Size findClosestPreviewSize(Camera.Parameters parameters, Point preferSize) {
        int preferLong = Math.max(preferSize.x, preferSize.y);
        int preferShort = Math.min(preferSize.x, preferSize.y);
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int distance = Math.abs(Math.max(size.width, size.height) - preferLong)
                    + Math.abs(Math.min(size.width, size.height) - preferShort);
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Degrees to turn the back camera's preview so it shows upright on the current display. */
    public static int getCameraOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
