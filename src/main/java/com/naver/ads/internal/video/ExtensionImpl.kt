/*
 * Parses one XML element and its whole subtree into an immutable tree that holds a name, trimmed
 * attributes, a text value and child nodes, and carries that tree across Parcel boundaries. The
 * companion parser builds the tree by calling itself on every nested start tag. writeToParcel and
 * ExtensionCreator walk the tree depth-first in the same field order, so the two must change
 * together. toString renders the tree back as XML-like text. toVerifications reads an
 * AdVerifications child into Verification objects and caches the result after the first call.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Verification
import app.ads.core.StringUtils
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.xml.XmlObjectParser

@Keep
data class ExtensionImpl(
    override val name: String,
    override val value: String?,
    override val attributes: Map<String, String>,
    override val child: List<ExtensionImpl>,
) : Extension {

    /**
     * Cache for toVerifications, where null means not computed yet. It is not a constructor
     * property, so equals, hashCode and parceling all ignore it.
     */
    private var verifications: List<Verification>? = null

    companion object : XmlObjectParser<ExtensionImpl> {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtensionImpl> = ExtensionCreator()

        /**
         * Expects the parser to sit on this element's START_TAG, because attributes can only be
         * read there. It then consumes events until the matching END_TAG. Each nested start tag is
         * handed to a recursive call, which returns with the parser on that child's own end tag,
         * so the outer loop resumes in the right place.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ExtensionImpl {
            val name = xpp.name
            var value: String? = null
            val attributes = linkedMapOf<String, String>()
            val children = arrayListOf<ExtensionImpl>()
            var hasChilds = false

            for (attributeIndex in 0 until xpp.attributeCount) {
                val attributeName = xpp.getAttributeName(attributeIndex)
                // Values are trimmed. A LinkedHashMap keeps document order, and a repeated name
                // keeps only its last value.
                val attributeValue = xpp.getAttributeValue(attributeIndex).trim()
                attributes[attributeName] = attributeValue
            }

            var type = xpp.next()
            while (type != XmlPullParser.END_TAG) {
                // A truncated document reaches END_DOCUMENT before the closing tag. Without this
                // check the loop would never end, because next() keeps returning END_DOCUMENT.
                if (xpp.eventType == XmlPullParser.END_DOCUMENT) {
                    throw XmlPullParserException("XML END tag is missing.")
                }

                if (xpp.eventType == XmlPullParser.START_TAG) {
                    children.add(createFromXmlPullParser(xpp))
                    hasChilds = true
                } else if (xpp.eventType == XmlPullParser.TEXT) {
                    // Each TEXT event overwrites value, so if text is split by a child or a
                    // comment, only the last piece survives.
                    value = with(StringUtils) { xpp.text.trimOrNull() }
                }
                type = xpp.next()
            }

            // An element with child elements keeps no text value
            if (hasChilds) {
                value = null
            }

            return ExtensionImpl(
                name = name,
                value = value,
                attributes = attributes,
                child = children
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only the four constructor properties, so two nodes with the same tree are equal
     * whether or not their verification cache is filled.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtensionImpl) return false

        if (this.name != other.name) return false
        if (this.value != other.value) return false
        if (this.attributes != other.attributes) return false
        if (this.child != other.child) return false

        return true
    }

    override fun hashCode(): Int {
        var hashCode = name.hashCode()
        // A null value contributes 0, so it still hashes consistently with equals.
        hashCode = 31 * hashCode + (value?.hashCode() ?: 0)
        hashCode = 31 * hashCode + attributes.hashCode()
        hashCode = 31 * hashCode + child.hashCode()

        return hashCode
    }

    /**
     * Children take precedence over value when rendering. For example, name A with k=v and value x
     * gives <A k="v"><![CDATA[x]]></A>. With no value and no children, it gives <A k="v"/>.
     */
    override fun toString(): String {
        val formattedAttributes =
            attributes.map { (key, value) -> "$key=\"$value\"" }.joinToString(" ")
        val formattedChild = when {
            child.isNotEmpty() -> child.joinToString(separator = "") { it.toString() }
            value != null -> "<![CDATA[$value]]>"
            else -> ""
        }
        val attrs =
            if (formattedAttributes.isNotBlank()) listOf(name, formattedAttributes).joinToString(" ")
            else name

        return if (formattedChild.isNotBlank()) {
            "<$attrs>$formattedChild</$name>"
        } else {
            "<$attrs/>"
        }
    }

    /**
     * A missing attribute becomes an empty string. So vendor and apiFramework are never null, and
     * a missing browserOptional parses as false.
     */
    private fun getAttribute(attributes: Map<String, String>, name: String): String =
        attributes[name].orEmpty()

    override fun toVerifications(): List<Verification> {
        // Returns the cached list, including a cached empty list, so the child tree is scanned at
        // most once per instance.
        if (verifications != null) return verifications!!

        // Only the first AdVerifications child counts. Within each Verification, only the first
        // JavaScriptResource and the first TrackingEvents are used. Only the first Tracking is
        // checked: if its event is not verificationNotExecuted (compared case-insensitively), the
        // URL is null even when a later Tracking matches.
        val adVerifications = child.firstOrNull { it.name == "AdVerifications" }
        verifications = if (adVerifications != null && adVerifications.child.isNotEmpty()) {
            adVerifications
                .child
                .mapNotNull {
                    if (it.name == "Verification") {
                        VerificationImpl(
                            vendor = getAttribute(it.attributes, "vendor"),
                            javaScriptResource = it.child.firstOrNull { javaScript -> javaScript.name == "JavaScriptResource" }
                                ?.let { javaScriptResource ->
                                    JavaScriptResourceImpl(
                                        apiFramework = getAttribute(
                                            javaScriptResource.attributes,
                                            "apiFramework"
                                        ),
                                        browserOptional = getAttribute(
                                            javaScriptResource.attributes,
                                            "browserOptional"
                                        ).toBoolean(),
                                        uri = javaScriptResource.value
                                    )
                                },
                            verificationNotExecutedUrl = it.child.firstOrNull { trackingEvents -> trackingEvents.name == "TrackingEvents" }
                                ?.child
                                ?.firstOrNull { tracking -> tracking.name == "Tracking" }
                                ?.takeIf { tracking ->
                                    "verificationNotExecuted".equals(
                                        getAttribute(
                                            tracking.attributes,
                                            "event"
                                        ), true
                                    )
                                }
                                ?.value,
                            verificationParameters = it.child.firstOrNull { verificationParams -> verificationParams.name == "VerificationParameters" }
                                ?.value
                        )
                    } else {
                        // Children other than Verification map to null, and mapNotNull drops them.
                        null
                    }
                }
        } else {
            emptyList()
        }

        return verifications!!
    }

    internal class ExtensionCreator : Parcelable.Creator<ExtensionImpl> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ExtensionImpl {
            // Reads in exactly the order writeToParcel writes: name, value, attribute count and
            // key/value pairs, then child count and each child. The name must be non-null.
            val name = parcel.readString()!!
            val value = parcel.readString()
            val attributeSize = parcel.readInt()
            val attributes = LinkedHashMap<String?, String?>(attributeSize).apply {
                repeat(attributeSize) {
                    put(parcel.readString(), parcel.readString())
                }
            }
            val childSize = parcel.readInt()
            val child = ArrayList<ExtensionImpl>(childSize).apply {
                repeat(childSize) {
                    // Each recursive call consumes exactly the bytes that the child's
                    // writeToParcel produced, leaving the parcel positioned at the next sibling.
                    add(ExtensionImpl.CREATOR.createFromParcel(parcel))
                }
            }

            return ExtensionImpl(
                name = name,
                value = value,
                attributes = attributes as Map<String, String>,
                child = child
            )
        }

        override fun newArray(size: Int): Array<ExtensionImpl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes depth-first. Any change to field order here needs the same change in
     * createFromParcel, or every later read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeInt(attributes.size)
        attributes.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeInt(child.size)
        child.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
