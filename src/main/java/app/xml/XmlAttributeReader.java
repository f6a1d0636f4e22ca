/*
 * Declares parser helpers that each take an XmlPullParser: typed lookups keyed by a String, text
 * reading, two skip methods, position checks, and parseChildren, which takes handlers for child
 * elements.
 */
package app.xml;

import kotlin.jvm.functions.Function0;
import h60.b1_2;
import kotlin.Unit;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttributeReader {

    boolean isNil(@NotNull XmlPullParser parser) throws XmlPullParserException;

    /**
     * Lookups like this one take a fallback and return a primitive, while the OrNull variants
     * return a boxed type, so a caller can tell a null result apart from a real value.
     */
    boolean getBooleanAttribute(@NotNull XmlPullParser parser, @NotNull String element, boolean defaultValue)
            throws XmlPullParserException;

    @Nullable
    String readText(@NotNull XmlPullParser parser)
            throws XmlPullParserException, IOException;

    @Nullable
    Integer getIntegerAttributeOrNull(@NotNull XmlPullParser parser, @NotNull String name)
            throws XmlPullParserException;

    @NotNull
    String getAttributeOrDefault(@NotNull XmlPullParser parser, @NotNull String name, @NotNull String defaultValue)
            throws XmlPullParserException;

    /**
     * skipElement and skipToEnd may read further input and so declare IOException, unlike the
     * lookups, which declare only XmlPullParserException.
     */
    void skipElement(@NotNull XmlPullParser parser)
            throws XmlPullParserException, IOException;

    boolean isStartTag(@NotNull XmlPullParser parser) throws XmlPullParserException;

    /**
     * Takes a variable number of b1_2 values, each parameterised by a String and a no-argument
     * Function0 returning Unit; the varargs signature also allows an empty array.
     */
    void parseChildren(
            @NotNull XmlPullParser parser,
            @NotNull b1_2<String, ? extends Function0<Unit>>... elementHandlers
    ) throws XmlPullParserException, IOException;

    float getFloatAttribute(@NotNull XmlPullParser parser, @NotNull String element, float defaultValue)
            throws XmlPullParserException;

    boolean isEndOfDocument(@NotNull XmlPullParser parser) throws XmlPullParserException;

    int getIntAttribute(@NotNull XmlPullParser parser, @NotNull String element, int defaultValue)
            throws XmlPullParserException;

    @Nullable
    Float getFloatAttributeOrNull(@NotNull XmlPullParser parser, @NotNull String name)
            throws XmlPullParserException;

    @Nullable
    Boolean getBooleanAttributeOrNull(@NotNull XmlPullParser parser, @NotNull String name)
            throws XmlPullParserException;

    void skipToEnd(@NotNull XmlPullParser parser)
            throws XmlPullParserException, IOException;

    @Nullable
    String getStringAttributeOrNull(@NotNull XmlPullParser parser, @NotNull String name)
            throws XmlPullParserException;

}
