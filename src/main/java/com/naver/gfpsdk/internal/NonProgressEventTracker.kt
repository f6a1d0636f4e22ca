/*
 * Carries a tracker's uri and one-time flag together with a mutable fired flag and path segment,
 * and moves all four across Android Parcels. writeToParcel writes uri, oneTime, fired and
 * postfixPath in that order, with booleans as 1 or 0. Creator reads them back in exactly that
 * order.
 */
package com.naver.gfpsdk.internal

import android.os.Parcelable

/**
 * Because fired and postfixPath are constructor properties, equals and hashCode give different
 * results after setFired or setUri.
 */
data class NonProgressEventTracker @JvmOverloads constructor(
    override val uri: String,
    val oneTime: Boolean,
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

    /**
     * Leaves uri untouched and replaces only the segment returned by pathSegment.
     */
    override fun setUri(postfixPath: String) {
        this.postfixPath = postfixPath
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(uri)
        out.writeInt(if (oneTime) 1 else 0)
        out.writeInt(if (fired) 1 else 0)
        out.writeString(postfixPath)
    }

    class Creator : android.os.Parcelable.Creator<NonProgressEventTracker> {
        override fun createFromParcel(parcel: android.os.Parcel): NonProgressEventTracker {
            return NonProgressEventTracker(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<NonProgressEventTracker?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<NonProgressEventTracker> = Creator()
    }
}
