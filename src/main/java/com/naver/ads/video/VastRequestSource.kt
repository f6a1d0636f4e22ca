package com.naver.ads.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

sealed class VastRequestSource : VideoAdsRequestSource() {
    /**
     * A [VastRequestSource] that specifies the VAST source with a URI pointing to a VAST document.
     *
     * @param uri [Uri] pointing to a VAST document.
     */
    @Keep
    data class UriSource(val uri: Uri) :
        VastRequestSource() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(uri, flags)
        }

        /**
         * Named CREATOR so the companion becomes the static CREATOR field Android looks up when
         * unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<UriSource> {
            /**
             * writeToParcel always writes the non-null uri, so this assertion only fails on a
             * parcel not written by it.
             */
            override fun createFromParcel(source: Parcel): UriSource =
                UriSource(
                    source.readParcelable<Uri>(
                        UriSource::class.java.classLoader
                    )!!
                )

            override fun newArray(size: Int): Array<UriSource?> = arrayOfNulls(size)
        }
    }

    /**
     * A [VastRequestSource] that specifies the VAST source with the XML representation of
     * a VAST tag.
     *
     * @param xml String containing an XML representation of a VAST tag.
     */
    @Keep
    data class XmlSource(val xml: String) : VastRequestSource() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(xml)
        }

        companion object CREATOR : Parcelable.Creator<XmlSource> {
            /**
             * writeToParcel always writes a non-null string, so this assertion only fails on a
             * parcel not written by it.
             */
            override fun createFromParcel(source: Parcel): XmlSource =
                XmlSource(
                    source.readString()!!
                )

            override fun newArray(size: Int): Array<XmlSource?> = arrayOfNulls(size)
        }
    }
}
