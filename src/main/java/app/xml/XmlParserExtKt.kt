/*
 * Supplies XmlPullParser extension helpers as default interface members. They read attributes by
 * case-insensitive name, read an element's text, and walk or skip child elements. Each attribute
 * reader goes through readAttributeIgnoreCase, which passes the value through
 * StringUtils.trimOrNull; unparsable numbers become null, and the Or variants substitute a
 * default. readChildren expects the parser on a start tag, and each handler must leave the parser
 * on its own child's end tag, for example by calling readChildren, readText or skipElement. The
 * parser-first methods at the end only delegate to the extensions.
 */
package app.xml

import app.ads.core.Assertions
import app.ads.core.StringUtils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

interface XmlAttributeReader {
    // Accepts "true"/"false" in any case; a number counts as true when it is greater than zero.
    fun XmlPullParser.readBooleanAttribute(
        attributeName: String): Boolean? {
        // Examples: "TRUE" gives true, "3" true, "0" or "-1" false, "yes" null, and a missing
        // attribute null.
        return readAttributeIgnoreCase(attributeName)?.run {
            when {
                equals("true", true) -> true
                equals("false", true) -> false
                else -> toIntOrNull()?.let { it > 0 }
            }
        }
    }

    fun XmlPullParser.readBooleanAttributeOr(
        attributeName: String,
        defaultValue: Boolean): Boolean {
        return readBooleanAttribute(attributeName) ?: defaultValue
    }

    fun XmlPullParser.readText(): String? {
        var result: String? = null
        // Only a TEXT event right after the start tag is read. nextTag then moves onto the closing
        // tag and throws if anything other than whitespace follows. For an empty element, next()
        // already lands on its end tag and null is returned.
        if (next() == XmlPullParser.TEXT) {
            result = with(StringUtils) { text.trimOrNull() }
            nextTag()
        }
        return result
    }

    fun XmlPullParser.readFloatAttributeOr(
        attributeName: String,
        defaultValue: Float): Float {
        return readFloatAttribute(attributeName) ?: defaultValue
    }

    fun XmlPullParser.readFloatAttribute(
        attributeName: String): Float? {
        return readAttributeIgnoreCase(attributeName)?.toFloatOrNull()
    }

    fun XmlPullParser.readIntAttributeOr(
        attributeName: String,
        defaultValue: Int): Int {
        return readIntAttribute(attributeName) ?: defaultValue
    }

    fun XmlPullParser.readIntAttribute(
        attributeName: String): Int? {
        return readAttributeIgnoreCase(attributeName)?.toIntOrNull()
    }

    fun XmlPullParser.readAttributeIgnoreCase(
        attributeName: String): String? {
        var result: String? = null;
        // Scans attributes in document order and keeps the first name match; with no match the
        // result stays null.
        for (i in 0 until attributeCount) {
            if (getAttributeName(i).equals(attributeName, true)) {
                result = with(StringUtils) { getAttributeValue(i).trimOrNull() }
                break
            }
        }
        return result
    }

    fun XmlPullParser.readAttributeOr(
        attributeName: String,
        fallback: String): String {
        return readAttributeIgnoreCase(attributeName) ?: fallback
    }

    fun XmlPullParser.isEndDocument(): Boolean {
        return eventType == XmlPullParser.END_DOCUMENT
    }

    fun XmlPullParser.isEndTag(): Boolean {
        return eventType == XmlPullParser.END_TAG
    }

    fun XmlPullParser.isStartTag(): Boolean {
        return eventType == XmlPullParser.START_TAG
    }

    // Runs the handler paired with each child's tag name; children without a handler are skipped.
    fun XmlPullParser.readChildren(vararg pairs: Pair<String, () -> Unit>) {
        // Stops at the END_TAG of the element the parser started on, provided each handler leaves
        // the parser on its child's end tag. Text and other events are ignored.
        while (next() != XmlPullParser.END_TAG) {
            when {
                isEndDocument() -> {
                    throw XmlPullParserException("XML END tag is missing.")
                }

                isStartTag() -> {
                    pairs
                        .firstOrNull { name.equals(it.first, true) }
                        ?.let { (_, callback) -> callback(); } ?: run {
                        skipElement()
                    }
                }
            }
        }
    }

    fun XmlPullParser.skipElement() {
        // Requires a start tag because skipSubTree counts the current element as depth 1.
        Assertions.checkState(isStartTag(), "Can't skip. expected start tag.")
        skipSubTree()
    }

    // Advances past the end tag that closes the current element, including all nested elements.
    fun XmlPullParser.skipSubTree() {
        // Trace for <a><b/></a> starting on <a>: <b> raises depth to 2, </b> lowers it to 1, and
        // </a> to 0, so the loop stops on the outer end tag.
        var depth = 1
        while (depth != 0) {
            next()
            when {
                isEndDocument() && depth > 0 -> throw XmlPullParserException("XML END tag is missing.")
                isStartTag() -> depth++
                isEndTag() -> depth--
            }
        }
    }

    // The members below are the parser-first names of the same readers (the interface's second
    // copy, XmlAttributeReader.java), as the VAST parsers call them.
    fun getContent(parser: XmlPullParser): String? = parser.readText()

    /**
     * Both names resolve to the same case-insensitive lookup.
     */
    fun getStringAttributeOrNull(parser: XmlPullParser, name: String): String? =
        parser.readAttributeIgnoreCase(name)

    fun getStringAttributeValue(parser: XmlPullParser, name: String): String? =
        parser.readAttributeIgnoreCase(name)

    fun getAttributeOrDefault(parser: XmlPullParser, name: String, defaultValue: String): String =
        parser.readAttributeOr(name, defaultValue)

    fun getIntegerAttributeOrNull(parser: XmlPullParser, name: String): Int? = parser.readIntAttribute(name)

    fun getBooleanAttributeOrNull(parser: XmlPullParser, name: String): Boolean? =
        parser.readBooleanAttribute(name)

    fun parseChildren(parser: XmlPullParser, vararg pairs: Pair<String, () -> Unit>) =
        parser.readChildren(*pairs)
}
