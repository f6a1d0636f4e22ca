/*
 * Holds the same tracker state as NonProgressEventTracker plus a Long offset, and parcels it for
 * Android. writeToParcel writes uri, oneTime, offset, fired and postfixPath in that order. Creator
 * must read the same types in the same order, because a mismatch would shift every later field.
 */
package com.naver.gfpsdk.internal

import android.os.Parcelable

data class ProgressEventTracker @JvmOverloads constructor(
    override val uri: String,
    val oneTime: Boolean,
    val offset: Long,
    private var fired: Boolean = false,
    private var postfixPath: String = "",
) : EventTracker(), Parcelable {
    override val isOneTime: Boolean
        get() = oneTime
    override val isFired: Boolean
        get() = fired

    override val pathSegment: String get() = postfixPath

    override fun setFired(fired: Boolean) {
        this.fired = fired
    }

    override fun setUri(postfixPath: String) {
        // Replaces only the segment exposed by pathSegment; uri stays as constructed.
        this.postfixPath = postfixPath
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(uri)
        out.writeInt(if (oneTime) 1 else 0)
        out.writeLong(offset)
        out.writeInt(if (fired) 1 else 0)
        out.writeString(postfixPath)
    }

    class Creator : android.os.Parcelable.Creator<ProgressEventTracker> {
        override fun createFromParcel(parcel: android.os.Parcel): ProgressEventTracker {
            return ProgressEventTracker(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ProgressEventTracker?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<ProgressEventTracker> = Creator()
    }
}
