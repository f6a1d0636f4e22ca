/*
 * Stand-in for the Play age-signals data (see AgeSignalsManager): significant-change status, age
 * range source, age range, last approval date and install id.
 */
package com.google.android.play.agesignals;

import java.util.Date;

public class AgeSignalsResult {
    private final Integer significantChangeStatus;
    private final Integer ageRangeSource;
    private final Integer ageLower;
    private final Integer ageUpper;
    private final Date mostRecentApprovalDate;
    private final String installId;

    private AgeSignalsResult(Builder b) {
        significantChangeStatus = b.significantChangeStatus;
        ageRangeSource = b.ageRangeSource;
        ageLower = b.ageLower;
        ageUpper = b.ageUpper;
        mostRecentApprovalDate = b.mostRecentApprovalDate;
        installId = b.installId;
    }

    public Integer significantChangeStatus() { return significantChangeStatus; }
    public Integer ageRangeSource() { return ageRangeSource; }
    public Integer ageLower() { return ageLower; }
    public Integer ageUpper() { return ageUpper; }
    public Date mostRecentApprovalDate() { return mostRecentApprovalDate; }
    public String installId() { return installId; }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Integer significantChangeStatus;
        private Integer ageRangeSource;
        private Integer ageLower;
        private Integer ageUpper;
        private Date mostRecentApprovalDate;
        private String installId;

        public Builder setSignificantChangeStatus(Integer v) { significantChangeStatus = v; return this; }
        public Builder setAgeRangeSource(Integer v) { ageRangeSource = v; return this; }
        public Builder setAgeLower(Integer v) { ageLower = v; return this; }
        public Builder setAgeUpper(Integer v) { ageUpper = v; return this; }
        public Builder setMostRecentApprovalDate(Date v) { mostRecentApprovalDate = v; return this; }
        public Builder setInstallId(String v) { installId = v; return this; }

        public AgeSignalsResult build() {
            return new AgeSignalsResult(this);
        }
    }
}
