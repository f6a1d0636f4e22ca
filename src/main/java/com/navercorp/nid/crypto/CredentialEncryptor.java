/*
 * Packs a session, an id and a password into one length-prefixed string and hands it to nhnRSA,
 * built from e and keyName, reporting the result and a status in an EncryptResult.
 */
package com.navercorp.nid.crypto;

@Deprecated
public class CredentialEncryptor {

    public static enum EncryptStatus {
        ENCRYPT_SUCCESS,
        ENCRYPT_ERROR_EXCEPTION;

    }

    /**
     * As a non-static inner class, an EncryptResult can only be created through a
     * CredentialEncryptor instance.
     */
    public class EncryptResult {
        public String encryptedValue;
        public EncryptStatus status;

        public EncryptResult() {
        }
    }

    public EncryptResult encryptCredentials(String session, String id, String pw, String keyName, String e) {
        EncryptResult result = new EncryptResult();
        try {
            String plainText = "";
            // Each field is preceded by one char holding its length. For example, session "ab", id
            // "u" and pw "xyz" give char 2, ab, char 1, u, char 3, xyz; a length above 65535 keeps
            // only its low 16 bits.
            String plainText2 = plainText + ((char) session.length()) + session;
            String plainText3 = plainText2 + ((char) id.length()) + id;
            String plainText4 = plainText3 + ((char) pw.length()) + pw;
            nhnRSA rsa = new nhnRSA(e, keyName);
            result.encryptedValue = rsa.encrypt(plainText4);
            result.status = EncryptStatus.ENCRYPT_SUCCESS;
            return result;
        } catch (Exception e2) {
            // A null argument or any nhnRSA error ends up here, and encryptedValue is then left
            // null.
            e2.printStackTrace();
            result.status = EncryptStatus.ENCRYPT_ERROR_EXCEPTION;
            return result;
        }
    }
}
