/*
 * Builds a VAST Mezzanine value from one XML element. The companion parser reads the element's
 * attributes first, then its text as the uri, and returns a data object that Parcelize makes
 * parcelable. Four attributes are required; the other values may be absent.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Mezzanine
import app.ads.core.Assertions
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.DeliveryType
import tracking.MediaType
import app.xml.XmlObjectParser

@Parcelize
data class MezzanineImpl(
    override val delivery: DeliveryType,
    override val type: String,
    override val width: Int,
    override val height: Int,
    override val codec: String?,
    override val id: String?,
    override val fileSize: Int?,
    override val mediaType: MediaType,
    override val uri: String?,
) : Mezzanine {

    companion object : XmlObjectParser<MezzanineImpl> {
        /**
         * These are names of attributes read from the start tag, not names of child elements.
         */
        internal const val DELIVERY_TAG = "delivery"
        internal const val TYPE_TAG = "type"
        internal const val WIDTH_TAG = "width"
        internal const val HEIGHT_TAG = "height"
        internal const val CODEC_TAG = "codec"
        internal const val ID_TAG = "id"
        internal const val FILE_SIZE_TAG = "fileSize"
        internal const val MEDIA_TYPE_TAG = "mediaType"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MezzanineImpl {
            // DeliveryType.parse receives the raw string, or null when the attribute is absent.
            // Its result is checked as required below.
            val delivery = DeliveryType.parse(getStringAttributeOrNull(xpp, DELIVERY_TAG))
            val type = getStringAttributeOrNull(xpp, TYPE_TAG)
            val width = getIntegerAttributeOrNull(xpp, WIDTH_TAG)
            val height = getIntegerAttributeOrNull(xpp, HEIGHT_TAG)
            val codec = getStringAttributeOrNull(xpp, CODEC_TAG)
            val id = getStringAttributeOrNull(xpp, ID_TAG)
            val fileSize = getIntegerAttributeOrNull(xpp, FILE_SIZE_TAG)
            // A mediaType that is missing, or that parse maps to null, falls back to MEDIA_TYPE_2D
            // instead of failing.
            val mediaType = MediaType.parse(getStringAttributeOrNull(xpp, MEDIA_TYPE_TAG)) ?: MediaType.MEDIA_TYPE_2D
            // This stays after every attribute read, because reading the text moves the parser off
            // the start tag, where XmlPullParser exposes attributes.
            val uri = readText(xpp)
            // Delivery, type, width and height pass through Assertions.checkNotNull with messages
            // naming the attribute. Codec, id, fileSize and uri may stay null.
            return MezzanineImpl(
                Assertions.checkNotNull(delivery, "delivery is required attribute."),
                Assertions.checkNotNull(type, "type is required attribute."),
                Assertions.checkNotNull(width, "width is required attribute."),
                Assertions.checkNotNull(height, "height is required attribute."),
                codec,
                id,
                fileSize,
                mediaType,
                uri
            )
        }
    }
}
