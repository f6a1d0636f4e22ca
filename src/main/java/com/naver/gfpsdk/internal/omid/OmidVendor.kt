/*
 * Holds one verification vendor: its key, optional parameters and script URL string. The URL is
 * parsed when the object is built. The same three fields travel through a Parcel and through JSON,
 * and both rebuild the object with the constructor. A malformed URL therefore throws from
 * createFromParcel, while fromJson catches it and returns null.
 */
package com.naver.gfpsdk.internal.omid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.naver.ads.NasLogger
import json.JsonUnmarshaller as JsonFactory
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidParameterException

data class OmidVendor(
    val vendorKey: String,
    val verificationParameters: String?,
    private val mJavaScriptResourceUrl: String,
) : Parcelable {

    /**
     * Parsed eagerly, so a malformed URL makes construction throw InvalidParameterException
     * instead of failing later.
     */
    val javaScriptUrl: URL = try {
        URL(mJavaScriptResourceUrl)
    } catch (e: MalformedURLException) {
        throw InvalidParameterException("Not ready to read omid verification script - " + e.message)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "OmidVendor(vendorKey=$vendorKey, verificationParameters=$verificationParameters, mJavaScriptResourceUrl=$mJavaScriptResourceUrl)"
    }

    /**
     * Write order (key, parameters, URL) must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.vendorKey)
        out.writeString(this.verificationParameters)
        out.writeString(this.mJavaScriptResourceUrl)
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(KEY_VENDOR_KEY, vendorKey)
        // With org.json, putting a null value removes the key, so null parameters are absent from
        // the JSON, and fromJson then reads them back as an empty string.
        json.put(KEY_VERIFICATION_PARAMETERS, verificationParameters)
        json.put(KEY_URL, mJavaScriptResourceUrl)
        return json
    }

    private class ParcelCreator : Parcelable.Creator<OmidVendor> {
        override fun createFromParcel(parcel: Parcel): OmidVendor {
            // Key and URL are asserted non-null and throw if missing from the parcel; parameters
            // may be null.
            return OmidVendor(parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OmidVendor?> {
            return arrayOfNulls(size)
        }
    }

    companion object : JsonFactory<OmidVendor> {
        @VisibleForTesting
        const val KEY_VENDOR_KEY = "vendorKey"

        @VisibleForTesting
        const val KEY_VERIFICATION_PARAMETERS = "verificationParameters"

        @VisibleForTesting
        const val KEY_URL = "url"


        @JvmField
        val CREATOR: Parcelable.Creator<OmidVendor> = ParcelCreator()

        @JvmStatic
        override fun fromJson(json: JSONObject?): OmidVendor? {
            if (json == null) {
                return null
            }
            return runCatching {
                OmidVendor(
                    vendorKey = json.getString(KEY_VENDOR_KEY),
                    verificationParameters = json.optString(KEY_VERIFICATION_PARAMETERS),
                    mJavaScriptResourceUrl = json.getString(KEY_URL),
                )
            }.onFailure {
                NasLogger.error("OmidVendor", "Failed to create OmidVendor from JSONObject: $json")
            }.getOrNull()
        }
    }
}
