/*
 * Stand-in for the Play age-signals client factory (see AgeSignalsManager). The real client binds
 * to the Play Store's age-signals service; no such service runs here, so every request fails as the
 * real client fails then: PLAY_STORE_NOT_FOUND when the Play Store app is not installed, else
 * CANNOT_BIND_TO_SERVICE.
 */
package com.google.android.play.agesignals;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManagerFactory {
    static final String PLAY_STORE_PACKAGE = "com.android.vending";
    static final int PLAY_STORE_NOT_FOUND = -2;
    static final int CANNOT_BIND_TO_SERVICE = -5;

    public static AgeSignalsManager create(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new AgeSignalsManager() {
            @Override
            public Task<AgeSignalsAccessResult> requestAgeSignalsAccess(AgeSignalsAccessRequest request) {
                return Tasks.forException(new AgeSignalsException(unavailableCode(appContext)));
            }

            @Override
            public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
                return Tasks.forException(new AgeSignalsException(unavailableCode(appContext)));
            }
        };
    }

    private static int unavailableCode(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return CANNOT_BIND_TO_SERVICE;
        } catch (PackageManager.NameNotFoundException e) {
            return PLAY_STORE_NOT_FOUND;
        }
    }
}
