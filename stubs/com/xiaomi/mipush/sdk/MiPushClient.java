package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Xiaomi push client (MiPush SDK, not served). There is no Xiaomi push service
 * on the host, so registration is only recorded: the app id is kept in preferences and no
 * registration id is ever issued.
 */
public final class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).apply();
    }

    /** The id issued by the push service, or null when none was issued. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
