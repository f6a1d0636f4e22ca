package com.navercorp.nni.library;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * The RSA key pair of one session key exchange: made on the device for each exchange; its public
 * key (modulus and exponent as text in {@link #getStringRadix()}) goes to the server, which sends
 * the new session key encrypted under it.
 */
public class RsaCrypto {
    private static final int KEY_SIZE = 2048;
    private static final int STRING_RADIX = 16;

    private static RsaCrypto instance;

    private KeyPair keyPair;

    public static synchronized RsaCrypto getInstance() {
        if (instance == null) instance = new RsaCrypto();
        return instance;
    }

    public synchronized void createKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_SIZE);
        keyPair = generator.generateKeyPair();
    }

    public synchronized String getPublicKeyModulus() {
        return keyPair == null ? null : ((RSAPublicKey) keyPair.getPublic()).getModulus().toString(STRING_RADIX);
    }

    public synchronized String getPublicKeyExponent() {
        return keyPair == null ? null : ((RSAPublicKey) keyPair.getPublic()).getPublicExponent().toString(STRING_RADIX);
    }

    public int getStringRadix() {
        return STRING_RADIX;
    }

    /** Decrypts text that is a number in the given radix (PKCS#1 v1.5) under this pair's private key. */
    public synchronized byte[] decrypt(String cipherText, int radix) throws Exception {
        byte[] number = new BigInteger(cipherText, radix).toByteArray();
        int size = KEY_SIZE / 8;
        byte[] block = new byte[size];
        int length = Math.min(number.length, size);
        System.arraycopy(number, number.length - length, block, size - length, length);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return cipher.doFinal(block);
    }
}
