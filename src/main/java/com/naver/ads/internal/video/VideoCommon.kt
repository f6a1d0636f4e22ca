package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedCompanion
import java.util.Locale
import kotlin.math.abs
import ads.vast.model.VastResources
import ads.vast.model.VastResources.Resource.Html
import ads.vast.model.VastResources.Resource.IFrame
import ads.vast.model.VastResources.Resource.Image
import app.xml.XmlAttributeReader
import org.xmlpull.v1.XmlPullParser

internal infix fun <T> MutableCollection<T>.addIfNotNull(o: T?) {
    if (o != null) {
        add(o)
    }
}

// The extension forms of the XML readers (app.xml.XmlAttributeReader) that the VAST parsers call.
private object VastXmlReader : XmlAttributeReader

internal fun XmlPullParser.getStringAttributeOrNull(name: String): String? =
    with(VastXmlReader) { readAttributeIgnoreCase(name) }

internal fun XmlPullParser.getIntegerAttributeOrNull(name: String): Int? =
    with(VastXmlReader) { readIntAttribute(name) }

internal fun XmlPullParser.readIntegerAttribute(name: String): Int? = getIntegerAttributeOrNull(name)

internal fun XmlPullParser.getBooleanAttributeOrNull(name: String): Boolean? =
    with(VastXmlReader) { readBooleanAttribute(name) }

internal fun XmlPullParser.getBooleanAttribute(name: String, defaultValue: Boolean): Boolean =
    getBooleanAttributeOrNull(name) ?: defaultValue

internal fun XmlPullParser.readBooleanAttribute(name: String, defaultValue: Boolean): Boolean =
    getBooleanAttribute(name, defaultValue)

internal fun XmlPullParser.parseChildren(vararg pairs: Pair<String, () -> Unit>) =
    with(VastXmlReader) { readChildren(*pairs) }

// Parser-first forms of two readers whose JVM names the interface's own extensions take.
internal fun readText(parser: XmlPullParser): String? = with(VastXmlReader) { parser.readText() }

internal fun skipElement(parser: XmlPullParser) = with(VastXmlReader) { parser.skipElement() }

private val IMAGE_MIME_TYPES = listOf(
    "image/jpeg",
    "image/jpg",
    "image/png",
    "image/bmp",
    "image/gif"
)

// Prefers the first non-blank HTML resource, then the first non-blank iframe resource,
// then the first static resource with content and a supported image type.
internal fun VastResources.selectBestResource(): VastResources.Resource? {
    val supportedResource =
        htmlResources.mapNotNull { it.takeIf(String::isNotBlank) }
            .map(::Html)
            .firstOrNull() ?: iFrameResources.mapNotNull { it.takeIf(String::isNotBlank) }
            .map(::IFrame).firstOrNull()

    // A usable HTML or iframe resource always wins, even when a supported static image exists.
    if (supportedResource != null) return supportedResource

    return staticResources.mapNotNull { resource ->
        val creativeType = resource.creativeType
        val content = resource.content
        // Locale.ROOT keeps the case-insensitive MIME match independent of the device's default
        // locale.
        if (content != null && creativeType.lowercase(Locale.ROOT)
                .let { IMAGE_MIME_TYPES.contains(it) }
        ) {
            content.let(::Image)
        } else null
    }.firstOrNull()
}

// Scores the companion by its resource priority, lowered by the aspect-ratio and width mismatch with the target slot.
internal fun ResolvedCompanion.computeScore(targetWidth: Int, targetHeight: Int): Double {
    val resource = selectBestResource() ?: return 0.0
    // A zero target or companion height would divide by zero in the aspect ratios, so such
    // companions score 0.0 instead.
    if (targetHeight == 0 || height == 0) return 0.0
    val imageAspectRatio = width.toDouble() / height
    val slotAspectRatio = targetWidth.toDouble() / targetHeight
    val aspectRatioDiff = abs(slotAspectRatio - imageAspectRatio)
    val widthDiff = abs((targetWidth.toDouble() - width) / targetWidth)
    // A 300x250 slot and a 600x500 companion have equal aspect ratios but widthDiff |300-600|/300
    // = 1, so the score is priority/2. An exact size match scores the full priority.
    return resource.priority.toDouble() / (1 + (aspectRatioDiff + widthDiff))
}
