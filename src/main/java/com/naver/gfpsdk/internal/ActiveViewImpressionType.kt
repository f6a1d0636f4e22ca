package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.internal.services.adcall.ViewableImpConfig

data class ActiveViewImpressionType(
    val visibleRatio: Double,
    val visibleTimeMillis: Long,
    val desc: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as ratio, time, then desc, and createFromParcel reads them back in that
     * same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeDouble(visibleRatio)
            it.writeLong(visibleTimeMillis)
            it.writeString(desc)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ActiveViewImpressionType> {
            override fun createFromParcel(parcel: Parcel): ActiveViewImpressionType {
                // desc is never null, so the string written for it always reads back non-null.
                return ActiveViewImpressionType(parcel.readDouble(), parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ActiveViewImpressionType?> {
                return arrayOfNulls(size)
            }
        }

        const val PERCENT_FULL = 100.0

        /**
         * Impression counted when 50% of the ad is visible for 1 sec.
         */
        @JvmField
        val HALF_VISIBLE_1S = ActiveViewImpressionType(0.5, 1000L, "50%+1s")

        /**
         * Impression counted when 50% of the ad is visible for 2 sec.
         */
        @JvmField
        val HALF_VISIBLE_2S = ActiveViewImpressionType(0.5, 2000L, "50%+2s")

        /**
         * Impression counted as soon as the whole ad is visible.
         */
        @JvmField
        val FULLY_VISIBLE_INSTANT = ActiveViewImpressionType(1.0, 0L, "100%+0s")

        /**
         * Builds the type from the viewable impression config, falling back to
         * [HALF_VISIBLE_1S] when the config is absent or holds negative values.
         */
        fun fromConfig(config: ViewableImpConfig?): ActiveViewImpressionType =
            when {
                config == null -> {
                    HALF_VISIBLE_1S
                }
                // If either value is negative, the whole config is discarded, not just the bad
                // field.
                config.ratio < 0 || config.ms < 0L -> {
                    HALF_VISIBLE_1S
                }
                else -> {
                    // ratioValue is a percentage capped at 100, so 50 gives 0.5 and 150 gives 1.0.
                    val visibleRatio = config.ratio.coerceAtMost(PERCENT_FULL) / PERCENT_FULL
                    ActiveViewImpressionType(visibleRatio, config.ms, "From Waterfall")
                }
            }
    }
}
