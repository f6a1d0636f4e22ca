package app.xml;

import e70.a_2;
import h60.b1_2;
import h60.y2_2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import wb0.l_2;
import wb0.m_2;

/**
 * Reads attributes and moves through elements of an XmlPullParser. All methods share the parser's
 * position, so skipping or reading text advances it for later calls. Typed readers come in two
 * forms: one takes a default and returns a primitive, the other returns a boxed type so it can
 * carry null.
 */
public interface XmlAttributeReader {

    boolean isNil(@l_2 XmlPullParser parser) throws XmlPullParserException;

    boolean getBooleanAttribute(@l_2 XmlPullParser parser, @l_2 String element, boolean defaultValue)
            throws XmlPullParserException;

    @m_2
    String readText(@l_2 XmlPullParser parser)
            throws XmlPullParserException, IOException;

    @m_2
    Integer getIntegerAttributeOrNull(@l_2 XmlPullParser parser, @l_2 String name)
            throws XmlPullParserException;

    @l_2
    String getAttributeOrDefault(@l_2 XmlPullParser parser, @l_2 String name, @l_2 String defaultValue)
            throws XmlPullParserException;

    /**
     * Declares IOException because skipping reads more input from the parser.
     */
    void skipElement(@l_2 XmlPullParser parser)
            throws XmlPullParserException, IOException;

    boolean isStartTag(@l_2 XmlPullParser parser) throws XmlPullParserException;

    /**
     * Handlers are passed as varargs pairs keyed by element name. Calling with none yields an
     * empty array.
     */
    void parseChildren(
            @l_2 XmlPullParser parser,
            @l_2 b1_2<String, ? extends a_2<y2_2>>... elementHandlers
    ) throws XmlPullParserException, IOException;

    float getFloatAttribute(@l_2 XmlPullParser parser, @l_2 String element, float defaultValue)
            throws XmlPullParserException;

    boolean isEndOfDocument(@l_2 XmlPullParser parser) throws XmlPullParserException;

    int getIntAttribute(@l_2 XmlPullParser parser, @l_2 String element, int defaultValue)
            throws XmlPullParserException;

    @m_2
    Float getFloatAttributeOrNull(@l_2 XmlPullParser parser, @l_2 String name)
            throws XmlPullParserException;

    @m_2
    Boolean getBooleanAttributeOrNull(@l_2 XmlPullParser parser, @l_2 String name)
            throws XmlPullParserException;

    /**
     * Declares IOException for the same reason as skipElement: it consumes input until the end.
     */
    void skipToEnd(@l_2 XmlPullParser parser)
            throws XmlPullParserException, IOException;

    @m_2
    String getStringAttributeOrNull(@l_2 XmlPullParser parser, @l_2 String name)
            throws XmlPullParserException;

}
