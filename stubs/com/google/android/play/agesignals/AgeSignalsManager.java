/*
 * Stand-in for the Play age-signals client (com.google.android.play:age-signals) in the version
 * the app was written against: an access request made from an activity, then a data request.
 * The served 0.0.3 artifact only has a single checkAgeSignals call, so this package stands in for
 * it. A device/store service: see AgeSignalsManagerFactory for what the client answers here.
 */
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

public interface AgeSignalsManager {
    /** Asks whether the user's age signals are shared with the app (status in the result). */
    Task<AgeSignalsAccessResult> requestAgeSignalsAccess(AgeSignalsAccessRequest request);

    /** Reads the age signals once access has been granted. */
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
