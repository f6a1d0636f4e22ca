/*
 * Holds five buffer durations in milliseconds and passes them through a Parcel. writeToParcel
 * writes the fields as ints in declaration order, and the nested creator reads them back by
 * position in that same order, so the two lists must change together.
 */
package com.naver.ads.video.player

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BufferDurationsMs(
    val backBufferDurationMillis: Int = 0,
    val minBufferMs: Int = 2000,
    val maxBufferMs: Int = 50000,
    val bufferForPlaybackMs: Int = 0,
    val bufferForPlaybackAfterRebufferMs: Int = 2000,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(backBufferDurationMillis)
        out.writeInt(minBufferMs)
        out.writeInt(maxBufferMs)
        out.writeInt(bufferForPlaybackMs)
        out.writeInt(bufferForPlaybackAfterRebufferMs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BufferDurationsMs> = BufferDurationsMsCreator()
    }

    class BufferDurationsMsCreator : Parcelable.Creator<BufferDurationsMs> {
        override fun createFromParcel(parcel: Parcel): BufferDurationsMs {
            // Arguments are read by position, so they map to the properties only while the write
            // order above matches the constructor order.
            return BufferDurationsMs(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<out BufferDurationsMs?> = arrayOfNulls(size)
    }
}
