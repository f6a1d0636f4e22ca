/*
 * Stand-in for the Play age-signals library's fake client (see ../AgeSignalsManager), which the app
 * runs when remote config turns its fake verifier on: answers the access request with the set
 * result or failure, and the data request with the set data.
 */
package com.google.android.play.agesignals.testing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.agesignals.AgeSignalsAccessRequest;
import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;

public class FakeAgeSignalsManager implements AgeSignalsManager {
    private AgeSignalsAccessResult accessResult;
    private AgeSignalsException accessException;
    private AgeSignalsResult ageSignalsData;

    public void setAccessResult(AgeSignalsAccessResult result) {
        accessResult = result;
        accessException = null;
    }

    public void setAccessException(AgeSignalsException exception) {
        accessException = exception;
    }

    public void setAgeSignalsData(AgeSignalsResult data) {
        ageSignalsData = data;
    }

    @Override
    public Task<AgeSignalsAccessResult> requestAgeSignalsAccess(AgeSignalsAccessRequest request) {
        if (accessException != null) {
            return Tasks.forException(accessException);
        }
        return Tasks.forResult(accessResult);
    }

    @Override
    public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
        return Tasks.forResult(ageSignalsData);
    }
}
