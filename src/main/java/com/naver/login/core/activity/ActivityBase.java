/*
 * Forwards each resume and pause by reflection to a method of that name, taking a Context, on a
 * class looked up by name at run time. Any failure, such as a missing class or method, is
 * swallowed and changes nothing.
 */
package com.naver.login.core.activity;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

public class ActivityBase extends Activity {

    @Override
    public void onPause() {
        super.onPause();

        // Pause is posted to the window's message queue, so it runs after onPause has returned
        // rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                callActiveChecker("pause");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        callActiveChecker("resume");
    }

    private void callActiveChecker(String method) {
        try {
            Class activeChecker = Class.forName("com.nhn.android.system.AppActiveChecker");
            if (activeChecker != null) {
                Method resumeMethod = activeChecker.getMethod(method, Context.class);
                if (resumeMethod != null) {
                    resumeMethod.invoke(activeChecker, this);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
