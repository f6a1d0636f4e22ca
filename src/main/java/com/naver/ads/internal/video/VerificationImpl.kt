/*
 * Holds one verification entry: a vendor attribute, an optional nested JavaScript resource, a
 * not-executed tracking URL and a parameters string. createFromXmlPullParser reads the vendor
 * attribute and then walks the child elements with parseChildren. Handlers keyed by tag name fill
 * ValueDelegate-backed locals, and the object is built from those locals at the end. writeToParcel
 * and VerificationCreator share one field order, and an int flag marks whether the nested resource
 * was written.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.Verification
import app.ads.core.ValueDelegate
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

@Keep
data class VerificationImpl(
    private val vendor: String?,
    private val javaScriptResource: JavaScriptResourceImpl?,
    private val verificationNotExecutedUrl: String?,
    private val verificationParameters: String?
) : Verification, Parcelable {
    override fun getVendor(): String? = vendor

    override fun getJavaScriptResource(): JavaScriptResourceImpl? = javaScriptResource

    override fun getVerificationNotExecutedUrl(): String? = verificationNotExecutedUrl

    override fun getVerificationParameters(): String? = verificationParameters

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vendor)
        // A presence flag (1 or 0) is written before the nested resource, so the reader knows
        // whether to call JavaScriptResourceImpl.CREATOR. Without the flag, an absent resource
        // could not be told apart from the next string.
        if (javaScriptResource != null) {
            out.writeInt(1)
            javaScriptResource.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(verificationNotExecutedUrl)
        out.writeString(verificationParameters)
    }

    companion object : XmlObjectParser<VerificationImpl> {
        private const val VENDOR_TAG = "vendor"
        private const val JAVASCRIPT_RESOURCE_TAG = "JavaScriptResource"
        private const val TRACKING_EVENTS_TAG = "TrackingEvents"
        private const val TRACKING_TAG = "Tracking"
        private const val VERIFICATION_PARAMETERS_TAG = "VerificationParameters"
        private const val EVENT_TAG = "event"
        private const val NOT_EXECUTED_EVENT = "verificationNotExecuted"

        @JvmField
        val CREATOR: Parcelable.Creator<VerificationImpl> = VerificationCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VerificationImpl {
            val vendor = getStringAttributeOrNull(xpp, VENDOR_TAG)
            // These locals are delegated through ValueDelegate so that the handler lambdas passed
            // to parseChildren can assign them.
            var javaScriptResource by ValueDelegate<JavaScriptResourceImpl?>()
            var verificationNotExecutedUrl by ValueDelegate<String?>()
            var verificationParameters by ValueDelegate<String?>()


            parseChildren(xpp,
                JAVASCRIPT_RESOURCE_TAG to {
                    javaScriptResource = JavaScriptResourceImpl.createFromXmlPullParser(xpp)
                },
                TRACKING_EVENTS_TAG to {
                    // A second parseChildren walks the children of TrackingEvents, and only
                    // Tracking elements have a handler here.
                    parseChildren(xpp,
                        TRACKING_TAG to {
                            // Only the verificationNotExecuted tracking URL is kept; other events are skipped.
                            if (NOT_EXECUTED_EVENT.equals(
                                    getStringAttributeOrNull(xpp, EVENT_TAG),
                                    ignoreCase = true
                                )
                            ) {
                                // Each matching Tracking element overwrites this value, so with
                                // two matching URLs the later one is kept.
                                verificationNotExecutedUrl = readText(xpp)
                            } else {
                                skipElement(xpp)
                            }
                        }
                    )
                },
                VERIFICATION_PARAMETERS_TAG to {
                    // A repeated VerificationParameters element also overwrites the earlier text.
                    verificationParameters = readText(xpp)
                }
            )

            return VerificationImpl(
                vendor = vendor,
                javaScriptResource = javaScriptResource,
                verificationNotExecutedUrl = verificationNotExecutedUrl,
                verificationParameters = verificationParameters
            )
        }
    }

    private class VerificationCreator : Parcelable.Creator<VerificationImpl> {
        /**
         * Reads follow the write order exactly: vendor, then the presence int (0 means null,
         * otherwise the nested resource follows), then the URL and the parameters.
         */
        override fun createFromParcel(parcel: Parcel) = VerificationImpl(
            vendor = parcel.readString(),
            javaScriptResource = if (parcel.readInt() == 0) null else JavaScriptResourceImpl.CREATOR.createFromParcel(parcel),
            verificationNotExecutedUrl = parcel.readString(),
            verificationParameters = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<VerificationImpl>(size)
    }
}
