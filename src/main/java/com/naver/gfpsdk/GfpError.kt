/*
 * Represents an ad error as an error type, a sub code, a message and an AdStat, with errorCode
 * read from the type. It can be written to a Parcel, rebuilt through CREATOR, and rendered as
 * JSON, which toString pretty-prints. Every companion factory routes to of, which fills a null
 * message with the type's default message and a null stat with AdStat.ERROR.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class GfpError(
    val errorType: ErrorType,
    val errorSubCode: String,
    val errorMessage: String,
    val stat: AdStat
) : Parcelable {
    /**
     * Derived from errorType, so equals and hashCode can leave it out without losing anything.
     */
    val errorCode = errorType.errorCode

    /**
     * Enums are written by name, and createFromParcel must read the four strings back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorType.name)
        parcel.writeString(errorSubCode)
        parcel.writeString(errorMessage)
        parcel.writeString(stat.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new JSONObject on each call; errorType itself is not written, only its errorCode.
     */
    fun toJson() = JSONObject().apply {
        put("errorCode", errorCode)
        put("errorSubCode", errorSubCode)
        put("errorMessage", errorMessage)
        put("stat", stat)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GfpError) return false

        if (errorType != other.errorType) return false
        if (errorSubCode != other.errorSubCode) return false
        if (errorMessage != other.errorMessage) return false
        if (stat != other.stat) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorType.hashCode()
        result = 31 * result + errorSubCode.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + stat.hashCode()
        return result
    }

    override fun toString(): String {
        // The JSON building is wrapped in runCatching so that toString returns a fixed text
        // instead of throwing if the JSON step fails.
        return runCatching {
            toJson().toString(2)
        }.getOrElse {
            "Error forming toString output."
        }
    }

    companion object {
        const val DESTROYED_MESSAGE = "Cannot load ad after destroy. (it is no longer available)"

        @JvmField
        val CREATOR = object : Parcelable.Creator<GfpError> {
            // Reads the fields in writeToParcel's order; the !! and valueOf calls throw if a
            // string is null or names no constant.
            override fun createFromParcel(parcel: Parcel) = GfpError(
                ErrorType.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!,
                AdStat.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<GfpError?> = arrayOfNulls(size)
        }

        /**
         * Example: of(type, "sub") yields the message type.defaultErrorMessage and the stat
         * AdStat.ERROR; passing null for either one is treated the same as omitting it.
         */
        @JvmStatic
        @JvmOverloads
        fun of(
            errorType: ErrorType,
            errorSubType: String,
            errorMessage: String? = null,
            stat: AdStat? = null
        ) = GfpError(errorType, errorSubType, errorMessage ?: errorType.defaultErrorMessage, stat ?: AdStat.ERROR)

        // The same factory under the names its callers use.
        @JvmStatic
        @JvmOverloads
        fun create(errorType: ErrorType, errorSubType: String, errorMessage: String? = null, stat: AdStat? = null) =
            of(errorType, errorSubType, errorMessage, stat)

        @JvmStatic
        @JvmOverloads
        fun createError(errorType: ErrorType, errorSubType: String, errorMessage: String? = null, stat: AdStat? = null) =
            of(errorType, errorSubType, errorMessage, stat)

        @JvmStatic
        fun createWithMessage(errorType: ErrorType, errorSubType: String, errorMessage: String?) =
            of(errorType, errorSubType, errorMessage)

        @JvmStatic
        fun createWithStat(errorType: ErrorType, errorSubType: String, errorMessage: String?, stat: AdStat?) =
            of(errorType, errorSubType, errorMessage, stat)

        @JvmStatic
        fun createWithStatus(errorType: ErrorType, errorSubType: String, errorMessage: String?, stat: AdStat?) =
            of(errorType, errorSubType, errorMessage, stat)
    }
}
