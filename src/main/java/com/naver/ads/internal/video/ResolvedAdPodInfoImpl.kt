/*
 * Holds an ad's place in a pod: its position, the total ad count and a time offset in
 * milliseconds. By default it describes a lone ad, 1 of 1, at offset 0. The object is parcelled as
 * two ints followed by a long.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAdPodInfo
import kotlin.jvm.JvmField
import androidx.annotation.Keep

@Keep
internal data class ResolvedAdPodInfoImpl(
    override val adPosition: Int = 1,
    override val totalAds: Int = 1,
    override val timeOffsetMillis: Long = 0,
) : ResolvedAdPodInfo, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator reads an int, an int, then a long in this exact order. Changing one side without
     * the other would misread values, such as taking totalAds as adPosition.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(adPosition)
        out.writeInt(totalAds)
        out.writeLong(timeOffsetMillis)
    }

    internal class ResolvedAdPodInfoCreator : Parcelable.Creator<ResolvedAdPodInfoImpl> {
        override fun createFromParcel(parcel: Parcel): ResolvedAdPodInfoImpl {
            return ResolvedAdPodInfoImpl(parcel.readInt(), parcel.readInt(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ResolvedAdPodInfoImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedAdPodInfoImpl> = ResolvedAdPodInfoCreator()
    }
}
