/*
 * Extends XmlAttributeReader with a generic factory that builds a T from an XmlPullParser, so one
 * implementing type supplies both.
 */
package app.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.jetbrains.annotations.NotNull;

public interface XmlObjectParser<T> extends XmlAttributeReader {

    T createFromXmlPullParser(
            @NotNull XmlPullParser parser
    ) throws XmlPullParserException, IOException;

}
