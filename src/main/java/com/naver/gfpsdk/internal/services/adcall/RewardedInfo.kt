/*
 * Holds an ad's reward settings and an optional S2SCallback, and moves them between JSON
 * (fromJson, toJson) and Android Parcel (writeToParcel, CREATOR). S2SCallback follows the same
 * pattern and is written inside its parent's parcel after a presence flag. A failure inside either
 * fromJson yields null instead of throwing, and a bad nested callback only drops the callback.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonUnmarshaller as JsonParser
import org.json.JSONObject

@Keep
data class RewardedInfo(
    val rewardGrantSec: Long,
    val showCloseButton: Int,
    val preventLeave: Int,
    val s2sCallback: S2SCallback?,
) : Parcelable {

    /**
     * A null callback is passed to put, which in org.json removes the key, so the output then has
     * no s2sCallback entry; the keys match those fromJson reads.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_REWARD_GRANT, rewardGrantSec)
            put(KEY_SHOW_CLOSE_BUTTON, showCloseButton)
            put(KEY_PREVENT_LEAVE, preventLeave)
            put(KEY_S2S_CALLBACK, s2sCallback?.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match createFromParcel exactly; the int before the callback is a presence
     * flag, 1 meaning the callback's fields follow and 0 meaning none.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(rewardGrantSec)
        out.writeInt(showCloseButton)
        out.writeInt(preventLeave)
        if (s2sCallback == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            s2sCallback.writeToParcel(out, flags)
        }
    }

    @Keep
    data class S2SCallback(
        val url: String,
        val callTimeoutMillis: Long,
    ) : Parcelable {

        fun toJson(): JSONObject {
            return JSONObject().apply {
                put(KEY_URL, url)
                put(KEY_CALL_TIMEOUT_MILLIS, callTimeoutMillis)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeLong(callTimeoutMillis)
        }

        companion object : JsonParser<S2SCallback> {

            const val KEY_URL = "url"
            const val KEY_CALL_TIMEOUT_MILLIS = "callTimeoutMillis"

            @JvmStatic
            override fun fromJson(obj: JSONObject?): S2SCallback? = obj?.runCatching {
                S2SCallback(
                    optString(KEY_URL),
                    optLong(KEY_CALL_TIMEOUT_MILLIS, DEFAULT_CALL_TIMEOUT_MILLIS)
                )
            }?.getOrNull()

            @JvmField
            val CREATOR: Parcelable.Creator<S2SCallback> = object : Parcelable.Creator<S2SCallback> {
                override fun createFromParcel(parcel: Parcel): S2SCallback {
                    // Reads in the order writeToParcel wrote; the non-null assertion throws if the
                    // parcel holds a null string here.
                    return S2SCallback(parcel.readString()!!, parcel.readLong())
                }

                override fun newArray(size: Int): Array<S2SCallback?> {
                    return arrayOfNulls(size)
                }
            }

            const val DEFAULT_CALL_TIMEOUT_MILLIS: Long = 1000
        }
    }

    companion object : JsonParser<RewardedInfo> {

        const val KEY_REWARD_GRANT = "rewardGrant"
        const val KEY_SHOW_CLOSE_BUTTON = "showCloseButton"
        const val KEY_PREVENT_LEAVE = "preventLeave"
        const val KEY_S2S_CALLBACK = "s2sCallback"

        @JvmStatic
        override fun fromJson(obj: JSONObject?): RewardedInfo? = obj?.runCatching {
            RewardedInfo(
                optLong(KEY_REWARD_GRANT),
                optInt(KEY_SHOW_CLOSE_BUTTON, 0),
                optInt(KEY_PREVENT_LEAVE, 0),
                S2SCallback.fromJson(optJSONObject(KEY_S2S_CALLBACK))
            )
        }?.getOrNull()

        @JvmField
        val CREATOR: Parcelable.Creator<RewardedInfo> = object : Parcelable.Creator<RewardedInfo> {
            override fun createFromParcel(parcel: Parcel): RewardedInfo {
                return RewardedInfo(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else S2SCallback.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<RewardedInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
