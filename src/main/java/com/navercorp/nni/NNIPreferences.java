/*
 * Keeps SDK state in Android SharedPreferences: a registration flag, a restart delay, three
 * last-sent timestamps, the local client type, a receiver-enabled flag and a retry backoff. The
 * backoff lives in a separate file named by PREF_NPUSH_KEY. Everything else goes in the file named
 * by PREF_NAME_NNI, so clearing one file leaves the other untouched. Each getter falls back to a
 * fixed default when its key is absent. Every setter but setRegistered writes with a synchronous
 * commit() on the caller's thread; setRegistered writes on a new background thread.
 */
package com.navercorp.nni;

import android.content.Context;
import android.content.SharedPreferences;

public class NNIPreferences {

    /**
     * Default retry backoff, 30 * 1000 = 30000 ms (30 s). getBackoff returns it when nothing is
     * stored, and resetBackoff writes it back.
     */
    private static final int DEFAULT_BACKOFF_MS = 30 * 1000;

    /**
     * Name of the preferences file that holds only the backoff value, kept apart from the
     * PREF_NAME_NNI file.
     */
    private final static String PREF_NPUSH_KEY = "npush_config";
    private final static String PREF_BACKOFF_MS = "npush_backoff_ms";
    static final String PREF_NAME_NNI = "nni_preferences";

    static final String PREF_REGISTER_INFO = "Register Info";
    static final String PREF_IS_REGISTERED = "Is Registered";
    static final String PREF_LOCAL_CLIENT_TYPE = "Local Client Type";

    static final String PREF_RESTART_TIME_AFTER_DESTORY = "restart_time";
    static final String PREF_RECEIVER_ENABLED = "receiver_enable";

    static final String PREF_LAST_SENT_NELO_SERVICE = "last_Sent_Nelo_Service";
    static final String PREF_LAST_SENT_NELO_NETWORK = "last_Sent_Nelo_Network";
    static final String PREF_LAST_SENT_NELO_DECRYPT = "last_Sent_Nelo_Decrypt";

    /**
     * The write runs on a new thread so the caller never blocks on commit(); that thread then
     * reads the value back through isRegistered for the log. The method returns before the write
     * completes, so an isRegistered call made right after it may still see the previous value.
     */
    public static void setRegistered(final Context context, final boolean register) {
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
                sp.edit().putBoolean(PREF_IS_REGISTERED, register).commit();
                NNILogger.debug("NniPreferences: save registered=" + isRegistered(context));
            }
        }).start();
    }

    public static boolean isRegistered(Context context) {
        // Defaults to false, so fresh or cleared data reads as not registered.
        boolean isReg = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE).getBoolean(PREF_IS_REGISTERED, false);
        NNILogger.debug("NniPreferences: is registered=" + isReg);
        return isReg;
    }

    public static void setRestartTimeAfterDestory(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        sp.edit().putLong(PREF_RESTART_TIME_AFTER_DESTORY, time).commit();
        NNILogger.d("NniPreferences setRestartTimeAfterDestory time : " + time);
    }

    public static long getRestartTimeAfterDestory(Context context) {
        // Falls back to 30 * 60 * 1000 = 1800000 ms (30 minutes) when no restart time has been
        // stored.
        long time = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE).getLong(PREF_RESTART_TIME_AFTER_DESTORY, 30 * 60 * 1000);
        NNILogger.d("NniPreferences getRestartTimeAfterDestory time : " + time);

        return time;
    }

    public static void setLastSentService(Context context, long lastSent) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        // commit() writes synchronously and reports whether the value reached storage; that result
        // is only logged, never returned to the caller.
        boolean commitResult = sp.edit().putLong(PREF_LAST_SENT_NELO_SERVICE, lastSent).commit();
        // Reads the value back so the log shows what was actually persisted rather than just the
        // argument.
        NNILogger.d("NniPreferences service nelo : save send time = " + getLastSentService(context) + " / Result = " + commitResult);
    }

    public static long getLastSentService(Context context) {
        // Returns 0 when no send time has ever been stored; the network and decrypt getters below
        // follow the same rule.
        long lastSent = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE).getLong(PREF_LAST_SENT_NELO_SERVICE, 0);
        NNILogger.d("NniPreferences service nelo : is send = " + lastSent);

        return lastSent;
    }

    public static void setLastSentNetwork(Context context, long lastSent) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        boolean commitResult = sp.edit().putLong(PREF_LAST_SENT_NELO_NETWORK, lastSent).commit();
        NNILogger.d("NniPreferences network nelo : save send time = " + getLastSentNetwork(context) + " / Result = " + commitResult);
    }

    public static long getLastSentNetwork(Context context) {
        long lastSent = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE).getLong(PREF_LAST_SENT_NELO_NETWORK, 0);
        NNILogger.d("NniPreferences network nelo : is send = " + lastSent);

        return lastSent;
    }

    public static void setLastSentDecrypt(Context context, long lastSent) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        boolean commitResult = sp.edit().putLong(PREF_LAST_SENT_NELO_DECRYPT, lastSent).commit();
        NNILogger.d("NniPreferences decrypt nelo : save send time = " + getLastSentDecrypt(context) + " / Result = " + commitResult);
    }

    public static long getLastSentDecrypt(Context context) {
        long lastSent = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE).getLong(PREF_LAST_SENT_NELO_DECRYPT, 0);
        NNILogger.d("NniPreferences decrypt nelo : is send = " + lastSent);

        return lastSent;
    }

    /**
     * Stores the enum's toString() form; loadLocalClientType matches on those same strings, so the
     * two must stay in step.
     */
    public static void setLocalClientType(Context context, NNIConstants.ClientType type) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        pref.edit().putString(PREF_LOCAL_CLIENT_TYPE, type.toString()).commit();
    }

    public static NNIConstants.ClientType loadLocalClientType(Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        // The default is REAL's string, so a missing key reaches the final branch below.
        String type = pref.getString(PREF_LOCAL_CLIENT_TYPE, NNIConstants.ClientType.REAL.toString());

        if (NNIConstants.ClientType.ALPHA.toString().equals(type)) {
            return NNIConstants.ClientType.ALPHA;
        } else if (NNIConstants.ClientType.BETA.toString().equals(type)) {
            return NNIConstants.ClientType.BETA;
        } else if (NNIConstants.ClientType.REAL_DEBUG.toString().equals(type)) {
            return NNIConstants.ClientType.REAL_DEBUG;
        } else {
            return NNIConstants.ClientType.REAL;
        }
    }


    /**
     * Writes to the PREF_NPUSH_KEY file, not PREF_NAME_NNI, and is read back only by getBackoff.
     */
    public static void setBackoff(Context context, int backoff) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NPUSH_KEY, Context.MODE_PRIVATE);
        pref.edit().putInt(PREF_BACKOFF_MS, backoff).commit();
        NNILogger.d("NPushUserData setBackOff : " + backoff);
    }

    public static int getBackoff(Context context) {
        // Yields DEFAULT_BACKOFF_MS (30000) until setBackoff or resetBackoff has stored a value.
        return context.getSharedPreferences(PREF_NPUSH_KEY, Context.MODE_PRIVATE).getInt(PREF_BACKOFF_MS, DEFAULT_BACKOFF_MS);
    }

    public static void resetBackoff(Context context) {
        NNILogger.d("NPushUserData resetBackOff : " + DEFAULT_BACKOFF_MS);
        // Writes the default explicitly instead of removing the key; getBackoff returns 30000
        // either way.
        setBackoff(context, DEFAULT_BACKOFF_MS);
    }

    public static void setReceiverEnabled(Context context, boolean enabled) {
        final SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PREF_RECEIVER_ENABLED, enabled).commit();
        NNILogger.d("NNIPreferences setReceiverEnabled : " + enabled);
    }

    public static boolean isReceiverEnabled(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(PREF_NAME_NNI, Context.MODE_PRIVATE);
        // Defaults to true: the receiver counts as enabled until false has been stored by
        // setReceiverEnabled.
        boolean enable = sp.getBoolean(PREF_RECEIVER_ENABLED, true);
        NNILogger.debug("NNIPreferences: isReceiverEnabled=" + enable);
        return enable;
    }
}
