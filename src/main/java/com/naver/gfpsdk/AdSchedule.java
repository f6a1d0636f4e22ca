package com.naver.gfpsdk;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.Locale;

/**
 * AdSchedule is a class that configures Video Ad's pre/mid/post roll policies.
 */
public class AdSchedule implements Serializable {

    /**
     * Reported unchanged by getChannelType() for every schedule.
     */
    @VisibleForTesting
    static final String CHANNEL_TYPE = "aos";

    /**
     * Default for AdScheduleParam.noticeDurationSec. It is also the value that negative inputs to
     * setNoticeDurationSec are clamped to.
     */
    @VisibleForTesting
    static final long DEFAULT_NOTICE_DURATION_SEC = 0L;

    /**
     * Holds every setting of this schedule. getParam() hands out this same instance, not a copy.
     */
    private final AdScheduleParam param;

    public AdSchedule(@NonNull AdScheduleParam param) {
        this.param = param;
    }

    /**
     * Returns a builder seeded with all current values. The builder owns a fresh AdScheduleParam,
     * so edits made through it never alter this schedule.
     */
    public AdScheduleBuilder buildUpon() {
        return new AdScheduleBuilder(param.adScheduleId)
                .setDuration(param.duration)
                .setPolicies(param.pre, param.mid, param.post)
                .setContentStartOffset(param.contentStartOffset)
                .setNoticeDurationSec(param.noticeDurationSec);
    }

    public long getAdNoticeDurationSec() {
        return param.noticeDurationSec;
    }

    public String getAdScheduleId() {
        return param.adScheduleId;
    }

    /**
     * Reports only the enabled flag of each position; mutability is dropped. For example, pre=ON,
     * mid=OFF_ALWAYS, post=ON gives "pre:1,mid:0,post:1". Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    public String getAdSchedulePolicy() {
        return String.format(Locale.US, "pre:%d,mid:%d,post:%d",
                param.pre.isEnable ? 1 : 0,
                param.mid.isEnable ? 1 : 0,
                param.post.isEnable ? 1 : 0);
    }

    public String getChannelType() {
        return CHANNEL_TYPE;
    }

    public long getContentStartOffset() {
        return param.contentStartOffset;
    }

    public long getDuration() {
        return param.duration;
    }

    public AdScheduleParam getParam() {
        return param;
    }

    /**
     * The four constants cover every (isEnable, isMutable) combination exactly once, which
     * valueOf(boolean, boolean) relies on.
     */
    public enum SchedulePolicy {
        /**
         * SchedulePolicy with mutable set to false, ad position(pre, mid, post) is always enabled,
         * ad enabled/disabled cannot be changed by Partner.
         */
        ON_ALWAYS(true, false),
        /**
         * SchedulePolicy with mutable set to false, ad position(pre, mid, post) is always disabled,
         * ad enabled/disabled cannot be changed by Partner.
         */
        OFF_ALWAYS(false, false),
        /**
         * SchedulePolicy with mutable set to true, ad position(pre, mid, post) is enabled,
         * ad enabled/disabled can be changed by Partner.
         */
        ON(true, true),
        /**
         * SchedulePolicy with mutable set to true, ad position(pre, mid, post) is disabled,
         * ad enabled/disabled can be changed by Partner.
         */
        OFF(false, true);

        private final boolean isEnable;
        private final boolean isMutable;

        SchedulePolicy(boolean isEnable, boolean isMutable) {
            this.isEnable = isEnable;
            this.isMutable = isMutable;
        }

        /**
         * Builds a new array on each call, in declaration order, so callers may modify it freely.
         */
        public static SchedulePolicy[] getAllPolicies() {
            return new SchedulePolicy[]{
                    ON_ALWAYS,
                    OFF_ALWAYS,
                    ON,
                    OFF
            };
        }

        /**
         * isEnable
         *
         * @return true: Ad is enabled on the pre/mid/post position false: Ad is disabled on the pre/mid/post position
         */
        public boolean isEnable() {
            return isEnable;
        }

        /**
         * isMutable
         *
         * @return true: current policy can be overwritten by Partner
         * false: current policy cannot be overwritten by Partner
         */
        public boolean isMutable() {
            return isMutable;
        }

        /**
         * Overload beside the generated valueOf(String). It does a linear search over the four
         * constants. Because every flag pair has a constant, the null return is never reached.
         */
        public static SchedulePolicy valueOf(boolean isEnable, boolean isMutable) {
            final SchedulePolicy[] values = SchedulePolicy.values();
            for (SchedulePolicy p : values) {
                if (p.isEnable() == isEnable && p.isMutable() == isMutable) {
                    return p;
                }
            }

            return null;
        }
    }

    /**
     * build() passes this builder's params instance itself, not a copy. Setters called after
     * build() therefore also change the schedule already built.
     */
    public final static class AdScheduleBuilder {
        public AdScheduleParam params;

        public AdScheduleBuilder(@NonNull String adSchedulerId) {
            this.params = new AdScheduleParam(adSchedulerId);
        }

        public AdSchedule build() {
            return new AdSchedule(params);
        }

        public AdScheduleBuilder setNoticeDurationSec(@IntRange(from = 0L) long durationSec) {
            // Negative values are clamped rather than rejected; for example, -5 is stored as 0.
            if (durationSec < 0) {
                durationSec = 0L;
            }
            this.params.noticeDurationSec = durationSec;
            return this;
        }

        public AdScheduleBuilder setPolicies(@NonNull SchedulePolicy preP, @NonNull SchedulePolicy midP, @NonNull SchedulePolicy postP) {
            this.params.pre = preP;
            this.params.mid = midP;
            this.params.post = postP;
            return this;
        }

        /**
         * Always produces mutable policies: true maps to ON and false maps to OFF.
         */
        public AdScheduleBuilder setPolicyFlags(boolean isPreAd, boolean isMidAd, boolean isPostAd) {
            this.params.pre = SchedulePolicy.valueOf(isPreAd, true);
            this.params.mid = SchedulePolicy.valueOf(isMidAd, true);
            this.params.post = SchedulePolicy.valueOf(isPostAd, true);
            return this;
        }

        public AdScheduleBuilder setContentStartOffset(long offset) {
            this.params.contentStartOffset = offset;
            return this;
        }

        public AdScheduleBuilder setDuration(long duration) {
            this.params.duration = duration;
            return this;
        }

        /**
         * Set the policy of Midroll
         *
         * @param isMidAd true  Enable Midroll Ad false Disable Midroll Ad
         * @param isMutable true  enabled can be changed false enabled cannot be changed
         * @return AdScheduleBuilder for chaining. It cannot be null.
         */
        public AdScheduleBuilder setMidPolicy(boolean isMidAd, boolean isMutable) {
            // Maps the flag pair to one of the four constants; for example, (false, false) gives
            // OFF_ALWAYS.
            this.params.mid = SchedulePolicy.valueOf(isMidAd, isMutable);
            return this;
        }

        /**
         * Set the policy of Postroll
         *
         * @param isMidAd true Enable Postroll Ad false Disable Postroll Ad
         * @param isMutable true enabled can be changed false enabled cannot be changed
         * @return AdScheduleBuilder for chaining. It cannot be null.
         */
        public AdScheduleBuilder setPostPolicy(boolean isMidAd, boolean isMutable) {
            // Same mapping as setMidPolicy, applied to the postroll position.
            this.params.post = SchedulePolicy.valueOf(isMidAd, isMutable);
            return this;
        }

        /**
         * Set the policy of Preroll
         *
         * @param isPreAd true Enable Preroll Ad false Disable Preroll Ad
         * @param isMutable true enabled can be changed false enabled cannot be changed
         * @return AdScheduleBuilder for chaining. It cannot be null.
         */
        public AdScheduleBuilder setPrePolicy(boolean isPreAd, boolean isMutable) {
            // Same mapping as setMidPolicy, applied to the preroll position.
            this.params.pre = SchedulePolicy.valueOf(isPreAd, isMutable);
            return this;
        }
    }

    /**
     * Defaults: every position ON, contentStartOffset and duration 0, notice duration
     * DEFAULT_NOTICE_DURATION_SEC. Only the enclosing class can write the private fields.
     */
    public static final class AdScheduleParam implements Serializable {
        private final String adScheduleId;

        private long contentStartOffset;

        private long duration;

        private SchedulePolicy pre;
        private SchedulePolicy mid;
        private SchedulePolicy post;

        private long noticeDurationSec = DEFAULT_NOTICE_DURATION_SEC;

        public AdScheduleParam(@NonNull String adSchedulerId) {
            this.pre = SchedulePolicy.ON;
            this.mid = SchedulePolicy.ON;
            this.post = SchedulePolicy.ON;
            this.adScheduleId = adSchedulerId;
        }

        public SchedulePolicy getMid() {
            return mid;
        }

        public SchedulePolicy getPost() {
            return post;
        }

        public SchedulePolicy getPre() {
            return pre;
        }
    }
}
