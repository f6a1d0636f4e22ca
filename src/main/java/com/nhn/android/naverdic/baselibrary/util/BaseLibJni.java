/*
 * Exposes credential and key strings that come from the native library naverdic-base-lib through
 * static JNI methods. The static block loads the library when the class initializes, so the
 * getters can be called directly; INSTANCE adds a singleton handle the methods do not need.
 */
package com.nhn.android.naverdic.baselibrary.util;

import org.jetbrains.annotations.NotNull;

public final class BaseLibJni {
    @NotNull
    public static native String getChivoxSecret();

    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and class
        // initialization fails.
        System.loadLibrary("naverdic-base-lib");
    }

    @NotNull
    public static final BaseLibJni INSTANCE = new BaseLibJni();

    @NotNull
    public static native String getHmacToken();

    @NotNull
    public static native String getMiPushAppKey();

    @NotNull
    public static native String getNeloToken();

    @NotNull
    public static native String getStgNeloToken();

    @NotNull
    public static native String getXunFeiApiKey();

    @NotNull
    public static native String getXunFeiApiSecret();

    @NotNull
    public static native String getXunFeiAppId();

    @NotNull
    public static native String getXunFeiGlobalApiKey();

    @NotNull
    public static native String getXunFeiGlobalApiSecret();

    @NotNull
    public static native String getXunFeiGlobalAppId();
}
