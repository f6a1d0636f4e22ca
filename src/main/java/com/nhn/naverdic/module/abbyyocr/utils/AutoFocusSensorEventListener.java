/*
 * Watches the accelerometer and calls the abstract onTriggerAutoFocus when any axis changes by
 * more than 0.5 between two successive readings. Subclasses supply the focus action and report its
 * start and end through focusing(); while the flag is set, readings are ignored. enable and
 * disable register and unregister the inner listener, and every method that touches the sensor
 * does nothing when the device has no accelerometer.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class AutoFocusSensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorEventListener mSensorEventListener;
    private int mRate;
    private boolean mEnabled = false;
    private boolean mInitialized = false;

    private boolean mFocusing = false;

    private float mLastX;
    private float mLastY;
    private float mLastZ;

    /**
     * The inner listener is created only when an accelerometer exists, so mSensorEventListener
     * stays null otherwise and the mSensor checks below guard every use of it.
     */
    public AutoFocusSensorEventListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mRate = SensorManager.SENSOR_DELAY_NORMAL;
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mSensor != null) {
            mSensorEventListener = new SensorEventListenerImpl();
        }
    }

    /**
     * mEnabled prevents registering twice, and the focusing flag is cleared so that a focus still
     * pending at the last disable cannot block triggers.
     */
    public void enable() {
        if (mSensor != null) {
            if (!mEnabled) {
                mSensorManager.registerListener(mSensorEventListener, mSensor, mRate);
                mEnabled = true;
                mFocusing = false;
            }
        }
    }

    public void disable() {
        if (mSensor != null) {
            if (mEnabled) {
                mSensorManager.unregisterListener(mSensorEventListener);
                mEnabled = false;
            }
        }
    }

    public abstract void onTriggerAutoFocus();

    /**
     * While true, onSensorChanged skips readings entirely and does not update the last values.
     */
    public void focusing(boolean isFocusing) {
        mFocusing = isFocusing;
    }

    public boolean isFocusing() {
        return mFocusing;
    }

    /**
     * True exactly when the device has an accelerometer.
     */
    public boolean canTriggerAutoFocus() {
        if (mSensor != null) {
            return true;
        } else {
            return false;
        }
    }

    class SensorEventListenerImpl implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings that arrive during a focus are dropped, so the first reading afterwards is
            // compared against the last one taken before the focus started.
            if (!isFocusing()) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // The first reading seeds the last values, so its deltas are zero and it cannot
                // trigger; mInitialized is never reset, so after a re-enable the comparison uses
                // the last reading from before.
                if (!mInitialized) {
                    mLastX = x;
                    mLastY = y;
                    mLastZ = z;
                    mInitialized = true;
                }
                // Movement beyond the threshold on any axis triggers a refocus
                float deltaX = Math.abs(mLastX - x);
                float deltaY = Math.abs(mLastY - y);
                float deltaZ = Math.abs(mLastZ - z);
                // Each reading is compared with the previous one, not with a rest position: x
                // moving from 0.2 to 0.9 gives a delta of 0.7 and triggers, while drift of 0.3 per
                // reading never does.
                if (deltaX > 0.5f || deltaY > 0.5f || deltaZ > 0.5f) {
                    onTriggerAutoFocus();
                }
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
        }

        /**
         * Accuracy changes are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
