package com.navercorp.nni;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the client apps share with the push service (client type by package name).
 */
public class NNIContentProvider {
    static final String PREF_NAME_SHARED = "nni_shared_preferences";

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME_SHARED, Context.MODE_PRIVATE);
    }
}
