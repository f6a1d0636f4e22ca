/*
 * Parses token XML with a Token root into a binding key, two validity strings and a blocked flag.
 * ParseXmlToken reads each element through its own XPath helper in a fixed order and stops at the
 * first null. The fields are assigned together only when all four values are present and the
 * blocked value is a boolean string, so a failed parse leaves the object unchanged. Every helper
 * catches its own exceptions and returns null, which is how errors reach ParseXmlToken.
 */
package com.mitavik.mobile.ocr4;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

class RtrToken {
    /**
     * Stays false until a successful parse sets it from IsAppIDBlocked.
     */
    boolean IsBlocked = false;
    String BindingKey;
    String ValidFrom;
    String ValidTill;

    @Nullable
    private static Document parseXMLString(String xmlString) {
        // Any failure yields null. This includes malformed XML and a null argument, whose
        // NullPointerException from getBytes is caught here.
        Document document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream inputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            document = documentBuilder.parse(inputStream);
        } catch (Exception e) {
        }
        return document;
    }

    @Nullable
    private static String readBindingKey(Document document, XPath xpath) {
        // Returns null only when compiling or evaluating the path throws; otherwise it returns the
        // string value the XPath evaluation gives.
        String value = null;
        try {
            XPathExpression expr = xpath.compile("/Token/BindingKey");
            value = expr.evaluate(document);
        } catch (Exception e) {
        }
        return value;
    }

    @Nullable
    private static String readValidFromDate(Document document, XPath xpath) {
        String value = null;
        try {
            XPathExpression expr = xpath.compile("/Token/ValidFrom");
            value = expr.evaluate(document);
        } catch (Exception e) {
        }
        return value;
    }

    @Nullable
    private static String readValidTillDate(Document document, XPath xpath) {
        String value = null;
        try {
            XPathExpression expr = xpath.compile("/Token/ValidTill");
            value = expr.evaluate(document);
        } catch (Exception e) {
        }
        return value;
    }

    @Nullable
    private static String readIsBlockedString(Document document, XPath xpath) {
        String value = null;
        try {
            XPathExpression expr = xpath.compile("/Token/IsAppIDBlocked");
            value = expr.evaluate(document);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * The comparison ignores case, so "true", "TRUE" and "False" pass while "yes", "1" or an empty
     * value fail, and a failing value makes ParseXmlToken reject the token.
     */
    private static boolean isValidBooleanString(String status) {
        return status.equalsIgnoreCase("true") || status.equalsIgnoreCase("false");
    }

    private static boolean parseBooleanString(String status) {
        // Called only after isValidBooleanString, so here anything not equal to "true" ignoring
        // case means false.
        return status.equalsIgnoreCase("true");
    }

    /**
     * Returns true only when all four values were read. For example, IsAppIDBlocked "TRUE" sets
     * IsBlocked to true, while "maybe" returns false and keeps the previous field values.
     */
    public boolean ParseXmlToken(String xmlToken) {
        boolean result = false;

        Document document = parseXMLString(xmlToken);
        if (document != null) {
            final XPathFactory xPathfactory = XPathFactory.newInstance();
            final XPath xpath = xPathfactory.newXPath();

            String bindingKey = readBindingKey(document, xpath);
            if (bindingKey != null) {
                String validFromDate = readValidFromDate(document, xpath);
                if (validFromDate != null) {
                    String validTillDate = readValidTillDate(document, xpath);
                    if (validTillDate != null) {
                        String status = readIsBlockedString(document, xpath);
                        if (status != null && isValidBooleanString(status)) {
                            BindingKey = bindingKey;
                            ValidFrom = validFromDate;
                            ValidTill = validTillDate;
                            IsBlocked = parseBooleanString(status);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
