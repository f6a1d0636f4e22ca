package com.naver.nelo.sdk.android.crash

import android.os.Parcel
import android.os.Parcelable
import nelo.log.LogRecord

/**
 * What the crash dialog shows and sends, handed to CrashReportDialog in its Intent ("BROKEN_INFO"):
 * the throwable, the crash records, the icon, the title and the message. The one-letter setters
 * are the names CrashHandler calls.
 */
class BrokenInfo() : Parcelable {
    var throwable: Throwable? = null
    var logs: ArrayList<LogRecord> = ArrayList()
    var icon: Int = 0
    var title: String? = null
    var message: String? = null

    fun l(throwable: Throwable?) { this.throwable = throwable }
    fun k(logs: ArrayList<LogRecord>) { this.logs = logs }
    fun h(icon: Int) { this.icon = icon }
    fun j(title: String?) { this.title = title }
    fun i(message: String?) { this.message = message }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private constructor(parcel: Parcel) : this() {
        throwable = parcel.readSerializable() as Throwable?
        logs = (parcel.readSerializable() as ArrayList<LogRecord>?) ?: ArrayList()
        icon = parcel.readInt()
        title = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(throwable)
        dest.writeSerializable(logs)
        dest.writeInt(icon)
        dest.writeString(title)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BrokenInfo> {
        override fun createFromParcel(parcel: Parcel): BrokenInfo = BrokenInfo(parcel)
        override fun newArray(size: Int): Array<BrokenInfo?> = arrayOfNulls(size)
    }
}
