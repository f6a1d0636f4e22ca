/*
 * Static facade that forwards initialization, version, readiness and reset calls to one shared
 * AdSystem2 instance.
 */
package app.sdk;

import android.content.Context;

public final class SdkController {
    public static AdSystem2 controller = new AdSystem2();

    public static void init(Context context) {
        // Hands the controller the application context rather than the given context.
        controller.init(context.getApplicationContext());
    }

    public static String getVersion(){
        return controller.getVersion();
    }

    public static boolean isReady() { return controller.isReady(); }

    public static void reset() {controller.reset();}
}
