package com.nhn.android.naverdic.module.ocr.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.naver.dict.rxcamera.RxCamera;

/**
 * Camera preview of the older OCR screen. While touchable, a tap on the preview asks the camera to
 * focus again; the screen turns touches off while a captured image is shown.
 */
public class CameraSurfaceView extends SurfaceView {

    private RxCamera mRxCamera;
    private boolean mTouchable = true;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRxCamera(RxCamera rxCamera) {
        mRxCamera = rxCamera;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable || mRxCamera == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRxCamera.enableAutoFocus(true);
        }
        return true;
    }
}
