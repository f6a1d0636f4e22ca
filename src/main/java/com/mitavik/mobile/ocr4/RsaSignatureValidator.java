/*
 * Checks SHA256withRSA signatures against an RSA public key embedded as an XML RSAKeyValue
 * document. The constructor parses that XML once, decodes the Base64 modulus and exponent into
 * BigIntegers, and builds a PublicKey stored in the instance. IsValidSignature reuses that key but
 * creates a fresh Signature object on each call, so no verification state carries over between
 * calls. Parser, XPath and key-factory failures propagate out of the constructor as checked
 * exceptions.
 */
package com.mitavik.mobile.ocr4;

import androidx.annotation.Nullable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class RsaSignatureValidator {
    private PublicKey publicKey;
    /**
     * The XPath paths in readKeyModulus and readKeyExponent must match these element names
     * exactly.
     */
    private static final String RsaXmlPublicKey =
            "<RSAKeyValue><Modulus>zEhxavJUWpzhdm88m2Te7nYUHDDifsszR+M58VkgdT0UyhnmhrPAXkf/" +
            "MZp02NdBZerNHfsBzcCLTzcnk5A7yqQCtdHblM6NNvVzPd2VpSINWmX8JAAr+SB9Ti1wdZDmMTOT6W8IoWUJrPIR2tY32NBSOGDl1oVp" +
            "H+JcSo1dG6/dXUYok4mKXMmA9bEGY9z0IXCzyQbSRAcpOV3PWmcr6WNKPcDWpNVmFUzBAyq338CFf49gLaxQT2vqDFznJp+6185J5S02L0Qm" +
            "7FDMpCc5qfLsndiHiFwJWl3lm1Iv6hHopucMRxXA4zes3ZuSMsAQw7R+melr+6C5WMqiT/ktcw==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";

    RsaSignatureValidator() throws ParserConfigurationException, NoSuchAlgorithmException, IOException,
                                   XPathExpressionException, SAXException, InvalidKeySpecException {
        // Create publicKey object from hard-coded RSA public key
        publicKey = loadPublicKey();
    }

    /**
     * Returns false when the signature does not match the message. Malformed Base64 in signature
     * makes Base64.decode throw IllegalArgumentException, which is not among the declared
     * exceptions.
     */
    public boolean IsValidSignature(String message, String signature) throws
            NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, SignatureException
    {
        // Create signature validator
        Signature signatureValidator = Signature.getInstance("SHA256withRSA");
        // Set signature key
        signatureValidator.initVerify(publicKey);
        // Set signed message
        byte[] byteMessage = message.getBytes("UTF-8");
        // The message is fed as UTF-8 bytes, so verification succeeds only if the signer signed
        // the same UTF-8 encoding of the text.
        signatureValidator.update(byteMessage);
        // Decode signature
        byte[] byteSignature = Base64.decode(signature, Base64.DEFAULT);
        // Validate signature
        return signatureValidator.verify(byteSignature);
    }

    /**
     * Returns a key only when both readers produce non-null values, building it from the (modulus,
     * exponent) pair through the RSA KeyFactory.
     */
    private static PublicKey loadPublicKey() throws IOException, SAXException, ParserConfigurationException,
                                                    XPathExpressionException,
                                                    NoSuchAlgorithmException, InvalidKeySpecException {
        PublicKey loadedKey = null;
        Document document = parseXMLString(RsaXmlPublicKey);
        XPathFactory xPathfactory = XPathFactory.newInstance();
        XPath xpath = xPathfactory.newXPath();
        BigInteger modulus = readKeyModulus(document, xpath);
        BigInteger exponent = readKeyExponent(document, xpath);
        if (modulus != null && exponent != null) {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            loadedKey = factory.generatePublic(spec);
        }
        return loadedKey;
    }

    private static Document parseXMLString(String xmlString) throws ParserConfigurationException, IOException,
                                                                   SAXException {
        // Uses the factory's default settings and parses the string from an in-memory stream of
        // its UTF-8 bytes.
        DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        InputStream inputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
        Document document = documentBuilder.parse(inputStream);
        return document;
    }

    @Nullable
    private static BigInteger readKeyModulus(Document document, XPath xpath)
            throws XPathExpressionException {
        XPathExpression expr = xpath.compile("/RSAKeyValue/Modulus");
        String modulusBase64 = expr.evaluate(document);
        // Signum 1 makes the decoded bytes an unsigned big-endian magnitude, so a lone byte 0xFF
        // reads as 255 rather than -1, and the modulus stays positive.
        return modulusBase64 == null ?
               null :
               new BigInteger(1, Base64.decode(modulusBase64, Base64.DEFAULT));
    }

    @Nullable
    private static BigInteger readKeyExponent(Document document, XPath xpath)
            throws XPathExpressionException {
        XPathExpression expr = xpath.compile("/RSAKeyValue/Exponent");
        String exponentBase64 = expr.evaluate(document);
        // Decoded the same way as the modulus, as an unsigned big-endian value.
        return exponentBase64 == null ?
               null :
               new BigInteger(1, Base64.decode(exponentBase64, Base64.DEFAULT));
    }
}
