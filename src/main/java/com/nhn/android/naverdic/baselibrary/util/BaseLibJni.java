package com.nhn.android.naverdic.baselibrary.util;

import org.jetbrains.annotations.NotNull;

/**
 * Every getter is native and returns a string from the loaded library.
 */
public final class BaseLibJni {
    @NotNull
    public final native String getChivoxSecret();

    static {
        // Runs at class initialization, before INSTANCE is built; if loading fails, the class
        // cannot initialize and no getter works.
        System.loadLibrary("naverdic-base-lib");
    }

    @NotNull
    public static final BaseLibJni INSTANCE = new BaseLibJni();

    @NotNull
    public final native String getHmacToken();

    @NotNull
    public final native String getMiPushAppKey();

    @NotNull
    public final native String getNeloToken();

    @NotNull
    public final native String getStgNeloToken();

    @NotNull
    public final native String getXunFeiApiKey();

    @NotNull
    public final native String getXunFeiApiSecret();

    @NotNull
    public final native String getXunFeiAppId();

    @NotNull
    public final native String getXunFeiGlobalApiKey();

    @NotNull
    public final native String getXunFeiGlobalApiSecret();

    @NotNull
    public final native String getXunFeiGlobalAppId();
}
