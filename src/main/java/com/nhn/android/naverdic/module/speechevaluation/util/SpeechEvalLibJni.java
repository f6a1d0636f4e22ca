/*
 * Loads a native library once per process behind a lazily created singleton and exposes one native
 * method that returns a string from it. System.loadLibrary is tried first. If that throws
 * anything, the load is retried through NativeLibraryInstaller with the application context.
 */
package com.nhn.android.naverdic.module.speechevaluation.util;

import android.content.Context;
import android.util.Log;

import nativelib.NativeLibraryInstaller;

public class SpeechEvalLibJni {
    public static volatile SpeechEvalLibJni instance;

    public static SpeechEvalLibJni getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the fully built instance to other
        // threads, and the inner null check stops two threads from both constructing it. The
        // context is used only by the call that creates it.
        if(instance == null) {
            synchronized (SpeechEvalLibJni.class) {
                if(instance == null) {
                    instance = new SpeechEvalLibJni(context);
                }
            }
        }

        return instance;
    }

    public SpeechEvalLibJni(Context context) {
        try {
            System.loadLibrary("naverdic-speech-eval-lib");
            Log.e("XXX", "library loaded");

        } catch (Throwable t) {
            Log.e("XXX", "library failed");
            // Fall back to installing the native library through the helper
            NativeLibraryInstaller.loadLibrary(context.getApplicationContext(), "naverdic-speech-eval-lib");
        }
    }

    public native String getHmacToken();

}
