package com.navercorp.nid.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the sign-in credentials under the server's public key, given as hex exponent
 * and hex modulus (as the server hands them out): PKCS#1 v1.5 over the UTF-8 bytes of the text,
 * answered as lower-case hex.
 */
public class nhnRSA {

    private final PublicKey key;

    public nhnRSA(String e, String n) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(n, 16), new BigInteger(e, 16));
        key = KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(out.length * 2);
        for (byte b : out) hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return hex.toString();
    }
}
