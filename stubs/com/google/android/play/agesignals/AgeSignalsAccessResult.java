/*
 * Stand-in for the Play age-signals access result (see AgeSignalsManager): the access status
 * (1 shared, 2 not shared, 3 verification required, as the app reads it).
 */
package com.google.android.play.agesignals;

public class AgeSignalsAccessResult {
    private final Integer ageSignalsStatus;

    private AgeSignalsAccessResult(Integer ageSignalsStatus) {
        this.ageSignalsStatus = ageSignalsStatus;
    }

    public Integer ageSignalsStatus() {
        return ageSignalsStatus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Integer ageSignalsStatus;

        public Builder setAgeSignalsStatus(Integer ageSignalsStatus) {
            this.ageSignalsStatus = ageSignalsStatus;
            return this;
        }

        public AgeSignalsAccessResult build() {
            return new AgeSignalsAccessResult(ageSignalsStatus);
        }
    }
}
