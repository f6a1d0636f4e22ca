/*
 * Hashes text to a hex SHA-256 digest.
 */
package ai.engine;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /** SHA-256 of the text in the given charset, as lower-case hex. */
    public static String sha256(String text, String charset) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is rethrown below
            // as an IllegalStateException.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte such as -1 as ff, and the 32 digest
                // bytes give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
