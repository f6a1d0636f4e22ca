/*
 * Reports resume and pause of this activity to an optional AppActiveChecker class found by
 * reflection, with the activity as the Context argument. onResume calls "resume" at once, while
 * onPause posts mPauseCheckRunnable to the decor view so that "pause" runs later on the main
 * thread.
 */
package com.navercorp.nid.legacy.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

public class AppActiveCheckActivity extends AppCompatActivity {

    protected final Runnable mPauseCheckRunnable = new PauseCheckRunnable(this);

    public static void callAppActiveChecker(AppActiveCheckActivity activity, String action) {
        activity.invokeAppActiveChecker(action);
    }

    private void invokeAppActiveChecker(String action) {

        try {

            Class<?> clazz = Class.forName("com.nhn.android.system.AppActiveChecker");
            Method m = clazz.getMethod(action, Context.class);
            if (m != null) {
                // For a static method the receiver argument passed to invoke is ignored.
                m.invoke(clazz, this);
            }

        } catch (Exception e) {
            // AppActiveChecker is optional; nothing is reported when it is unavailable.
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 지연
        getWindow().getDecorView().post(mPauseCheckRunnable);
    }

    @Override
    public void onResume() {

        super.onResume();

        invokeAppActiveChecker("resume");
    }
}
