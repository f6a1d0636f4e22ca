package com.iab.omid.library.navercorp;

import android.content.Context;

import screen.AppComponents;

/**
 * Stand-in for the OM SDK's entry point (Open Measurement SDK, vendor build; not served): only the
 * members the ad SDK calls. Activation needs an application context and holds for the process.
 */
public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        AppComponents.getInstance().setContext(context);
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
