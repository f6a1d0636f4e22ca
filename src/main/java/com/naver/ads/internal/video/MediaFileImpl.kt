/*
 * Turns a VAST MediaFile element into a MediaFileImpl. Every attribute is read from the start tag,
 * and the element text is then read as the file URI. Delivery, type, width, height and the URI go
 * through Assertions.checkNotNull, each with a message naming the value. The other attributes stay
 * nullable, with two exceptions: bitrate falls back to 0 and mediaType falls back to 2D.
 */
package com.naver.ads.internal.video

import app.ads.core.Assertions
import app.xml.XmlObjectParser
import com.naver.ads.video.vast.raw.MediaFile
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import tracking.DeliveryType
import tracking.MediaType

/**
 * A VAST MediaFile element (written from its callers, in the form of MezzanineImpl): the attributes
 * and the file's URI. Delivery, type, width, height and the URI are required.
 */
@Parcelize
data class MediaFileImpl(
    override val delivery: DeliveryType,
    override val type: String,
    override val width: Int,
    override val height: Int,
    override val codec: String?,
    override val id: String?,
    override val bitrate: Int,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val fileSize: Int?,
    override val mediaType: MediaType,
    override val apiFramework: String?,
    override val uri: String,
) : MediaFile {

    /**
     * These constants hold attribute names, not tag names, despite the _TAG suffix; the parser
     * looks up each one on the start tag.
     */
    companion object : XmlObjectParser<MediaFileImpl> {
        internal const val DELIVERY_TAG = "delivery"
        internal const val TYPE_TAG = "type"
        internal const val WIDTH_TAG = "width"
        internal const val HEIGHT_TAG = "height"
        internal const val CODEC_TAG = "codec"
        internal const val ID_TAG = "id"
        internal const val BITRATE_TAG = "bitrate"
        internal const val MIN_BITRATE_TAG = "minBitrate"
        internal const val MAX_BITRATE_TAG = "maxBitrate"
        internal const val SCALABLE_TAG = "scalable"
        internal const val MAINTAIN_ASPECT_RATIO_TAG = "maintainAspectRatio"
        internal const val FILE_SIZE_TAG = "fileSize"
        internal const val MEDIA_TYPE_TAG = "mediaType"
        internal const val API_FRAMEWORK_TAG = "apiFramework"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MediaFileImpl {
            // DeliveryType.parse is handed the raw, possibly absent, attribute string. Its result
            // is checked only later, in the constructor call.
            val delivery = DeliveryType.parse(getStringAttributeOrNull(xpp, DELIVERY_TAG))
            val type = getStringAttributeOrNull(xpp, TYPE_TAG)
            val width = getIntegerAttributeOrNull(xpp, WIDTH_TAG)
            val height = getIntegerAttributeOrNull(xpp, HEIGHT_TAG)
            val codec = getStringAttributeOrNull(xpp, CODEC_TAG)
            val id = getStringAttributeOrNull(xpp, ID_TAG)
            // A missing bitrate is 0 (unknown): the bitrate filters treat it as the lowest.
            val bitrate = getIntegerAttributeOrNull(xpp, BITRATE_TAG) ?: 0
            // Unlike bitrate, minBitrate and maxBitrate get no fallback, so an absent value stays
            // null here.
            val minBitrate = getIntegerAttributeOrNull(xpp, MIN_BITRATE_TAG)
            val maxBitrate = getIntegerAttributeOrNull(xpp, MAX_BITRATE_TAG)
            val scalable = getBooleanAttributeOrNull(xpp, SCALABLE_TAG)
            val maintainAspectRatio = getBooleanAttributeOrNull(xpp, MAINTAIN_ASPECT_RATIO_TAG)
            val fileSize = getIntegerAttributeOrNull(xpp, FILE_SIZE_TAG)
            // An absent or unparsed mediaType becomes MEDIA_TYPE_2D, so the field is never null.
            // For example, a file with no mediaType attribute is built as 2D.
            val mediaType = MediaType.parse(getStringAttributeOrNull(xpp, MEDIA_TYPE_TAG)) ?: MediaType.MEDIA_TYPE_2D
            val apiFramework = getStringAttributeOrNull(xpp, API_FRAMEWORK_TAG)
            // Attributes are only readable on the start tag, so the text comes last.
            val uri = readText(xpp)
            // The checks run in argument order: delivery, type, width, height, then uri. When
            // several values are missing, the check on delivery is reached before the one on the
            // uri.
            return MediaFileImpl(
                Assertions.checkNotNull(delivery, "delivery is required attribute."),
                Assertions.checkNotNull(type, "type is required attribute."),
                Assertions.checkNotNull(width, "width is required attribute."),
                Assertions.checkNotNull(height, "height is required attribute."),
                codec,
                id,
                bitrate,
                minBitrate,
                maxBitrate,
                scalable,
                maintainAspectRatio,
                fileSize,
                mediaType,
                apiFramework,
                Assertions.checkNotNull(uri, "MediaFile uri is required value."),
            )
        }
    }
}
