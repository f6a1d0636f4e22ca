package app.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import wb0.l_2;

/**
 * Builds a T from the parser, reusing the attribute readers it inherits.
 */
public interface XmlObjectParser<T> extends XmlAttributeReader {

    T createFromXmlPullParser(
            @l_2 XmlPullParser parser
    ) throws XmlPullParserException, IOException;

}
