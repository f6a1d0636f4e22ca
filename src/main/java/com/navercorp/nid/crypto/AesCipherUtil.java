/*
 * AES in CBC mode over strings and char arrays. Keys given as text are padded or cut to a fixed
 * length by padKey, the plaintext is encrypted and Base64-encoded, and decryption reverses those
 * steps. String-IV entry points delegate to the byte-IV ones, while the Pkcs7 variants take a
 * ready SecretKey instead. Errors never escape: encryption returns null, and decryption returns
 * its input unchanged.
 */
package com.navercorp.nid.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class AesCipherUtil {
    /**
     * Key lengths are counted in characters, so for single-byte characters they give 16, 24 or 32
     * key bytes after padKey.
     */
    public static final int KEY_LENGTH_16 = 16;
    public static final int KEY_LENGTH_24 = 24;
    public static final int KEY_LENGTH_32 = 32;

    /**
     * Returns exactly keyLength characters: the key's first keyLength characters, then spaces. For
     * example, keyLength 16 and key "abc" give "abc" plus 13 spaces, and a 20-character key keeps
     * only its first 16. A null key throws NullPointerException, which the callers' catch blocks
     * turn into their failure results.
     */
    public static String padKey(int keyLength, String key) {
        StringBuilder padded = new StringBuilder();
        int keyLen = key.length();
        for (int i = 0; i < keyLength; i++) {
            if (keyLen > i) {
                padded.append(key.substring(i, i + 1));
            } else {
                padded.append(" ");
            }
        }
        return padded.toString();
    }

    /**
     * Fixes the key length at 32 characters, so a shorter key is padded with spaces up to 32.
     */
    public static String encryptAes256(String target, String key, String iv) {
        return encryptWithStringIv(32, target, key, iv);
    }

    /**
     * The IV text is turned into bytes with the default charset; CBC needs 16 IV bytes, so any
     * other length makes init fail and the call return null.
     */
    public static String encryptWithStringIv(int keyLength, String target, String key, String iv) {
        return encryptBase64(keyLength, target, key, iv.getBytes());
    }

    public static String encryptBase64(int keyLength, String target, String key, byte[] ivBytes) {
        try {
            String stringKey = padKey(keyLength, key);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(stringKey.getBytes(), "AES");
            // Mode and padding must match decryptBase64 exactly, or decryption of this output
            // fails and hands back the ciphertext.
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encrypted = c.doFinal(target.getBytes());
            // Every decode in this class uses the same flag 9, which keeps this output readable by
            // decryptBase64 and decryptChars.
            return android.util.Base64.encodeToString(encrypted, 9);
        } catch (Exception e) {
            // Any failure, including a wrong key or IV length, yields null instead of an
            // exception.
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptAes256(String target, String key, String iv) {
        return decryptWithStringIv(32, target, key, iv);
    }

    /**
     * Same IV handling as encryptWithStringIv, so an IV that is not 16 bytes makes the call return
     * the ciphertext unchanged.
     */
    public static String decryptWithStringIv(int keyLength, String target, String key, String iv) {
        return decryptBase64(keyLength, target, key, iv.getBytes());
    }

    public static String decryptBase64(int keyLength, String target, String key, byte[] ivBytes) {
        try {
            String stringKey = padKey(keyLength, key);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(stringKey.getBytes(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // Base64 decoding must come before decryption because encryptBase64 applied it last.
            byte[] decrypted = c.doFinal(android.util.Base64.decode(target, 9));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // The input comes back unchanged on failure, so a caller cannot tell a failed
            // decryption from a plaintext by type alone.
            return target;
        }
    }

    /**
     * Follows the same steps as decryptBase64, but both the input and the plaintext stay in char
     * arrays instead of Strings.
     */
    public static char[] decryptChars(int keyLength, char[] target, String key, String iv) {
        try {
            String stringKey = padKey(keyLength, key);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(stringKey.getBytes(), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] byteBuffer = new byte[target.length];
            for (int i = 0; i < target.length; i++) {
                // Each char is cast down to its low 8 bits, which preserves Base64 text because it
                // is all ASCII.
                byteBuffer[i] = (byte) target[i];
            }
            byte[] decrypted = c.doFinal(android.util.Base64.decode(byteBuffer, 9));
            // Bytes are decoded with the default charset, the same one String.getBytes used when
            // encrypting.
            CharBuffer decoded = Charset.defaultCharset().decode(ByteBuffer.wrap(decrypted));
            // remaining() gives the decoded length, so the returned array has no unused trailing
            // slots.
            char[] charBuffer = new char[decoded.remaining()];
            decoded.get(charBuffer);
            return charBuffer;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets back the very array it passed in.
            return target;
        }
    }

    /**
     * Uses the caller's SecretKey directly and skips padKey; the output uses the same Base64 flag
     * as the other methods.
     */
    public static String encryptPkcs7(String target, SecretKey pKey, String iv) {
        try {
            IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, pKey, iv2);
            byte[] encrypted = c.doFinal(target.getBytes());
            return android.util.Base64.encodeToString(encrypted, 9);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of encryptPkcs7 that returns chars, matching decryptChars step for step apart
     * from the key and padding.
     */
    public static char[] decryptCharsPkcs7(char[] target, SecretKey pKey, String iv) {
        try {
            IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.DECRYPT_MODE, pKey, iv2);
            byte[] byteBuffer = new byte[target.length];
            for (int i = 0; i < target.length; i++) {
                byteBuffer[i] = (byte) target[i];
            }
            byte[] decrypted = c.doFinal(android.util.Base64.decode(byteBuffer, 9));
            CharBuffer decoded = Charset.defaultCharset().decode(ByteBuffer.wrap(decrypted));
            char[] charBuffer = new char[decoded.remaining()];
            decoded.get(charBuffer);
            return charBuffer;
        } catch (Exception e) {
            e.printStackTrace();
            return target;
        }
    }
}
