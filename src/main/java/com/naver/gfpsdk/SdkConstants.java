/*
 * Holds build flags, network timeouts and server base addresses. getGfpServerUrl picks the ad
 * server address from the gfp.server system property when it is set. Otherwise it chooses by the
 * build type fixed in BuildConfig.
 */
package com.naver.gfpsdk;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SdkConstants {
    public static final String ENV_DEV = "dev";
    public static final String ENV_TEST = "test";

    public static final class BuildConfig {
        public static final String BUILD_TYPE;
        public static final boolean DEBUG = false;
        public static final boolean RELEASE;
        public static final String VERSION_NAME = "8.15.1";

        static {
            RELEASE = true;
            // Lower-cased with a fixed locale so the comparisons in getGfpServerUrl do not depend
            // on the device's language.
            BUILD_TYPE = ("real").toLowerCase(Locale.ROOT);
        }
    }

    public static final class NetworkConfig {
        public static final long BANNER_TIMEOUT_MS = 60000;
        public static final int CONNECT_TIMEOUT_MS = 10000;
        public static final long INTERSTITIAL_TIMEOUT_MS = 60000;
        public static final long NATIVE_TIMEOUT_MS = 60000;
        public static final int READ_TIMEOUT_MS = 10000;
        public static final long REWARDED_TIMEOUT_MS = 60000;
        public static final long VIDEO_TIMEOUT_MS = 60000;
        public static final int WRITE_TIMEOUT_MS = 3000;
        @androidx.annotation.VisibleForTesting
        public static final String BETA_BASE_URL = "https://beta-api.example/";
        @androidx.annotation.VisibleForTesting
        public static final String PROD_BASE_URL = "https://api.example/";
        /**
         * Mutable, unlike the other addresses, and returned only when the build type is "dev".
         */
        public static String baseUrl = "https://alpha-api.example/";

        public static String getGfpServerUrl() {
            // The system property gfp.server points the SDK at another ad server (a local one in tests).
            String server = System.getProperty("gfp.server");
            // A property that is present but empty is ignored, and the choice falls through to the
            // build type.
            if (server != null && !server.isEmpty()) return server;
            String str = BuildConfig.BUILD_TYPE;
            // Works as a null check: throws NullPointerException if the build type is null.
            str.getClass();
            // "dev" gives baseUrl and "test" gives BETA_BASE_URL; any other value, such as "real"
            // here, gives PROD_BASE_URL.
            return !str.equals(SdkConstants.ENV_DEV) ? !str.equals(SdkConstants.ENV_TEST) ? PROD_BASE_URL : BETA_BASE_URL : baseUrl;
        }
    }
}
