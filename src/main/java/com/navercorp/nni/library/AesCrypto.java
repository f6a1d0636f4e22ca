package com.navercorp.nni.library;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String TRANSFORM_PKCS5 = "AES/ECB/PKCS5Padding";
    private static final String TRANSFORM_NOPADDING = "AES/ECB/NoPadding";
    private static final String TRANSFORM_AES = "AES";
    private static final int CRYPT_BLOCK_SIZE = 16;

    /**
     * 시크릿 키를 이용해 풀이 primitiveByte 데이터를 암호화하는 함수
     * @param plainByte : 암호화되지 않은 원시 데이터
     * @param key   :   isEncoded가 false이면 length 16의 스트링 값이 들어와야한다.
     *              isEncoded가 true이면 base36 text가 들어와야 한다.
     * @param paddingSize   : 패딩의 길이
     * @return 암호문에 패딩포함된 byte array
     * @throws Exception
     */
    public static byte[] encrypt(byte[] plainByte, String key, int paddingSize, boolean isEncoded) throws Exception{
        KeyGenerator generator = KeyGenerator.getInstance(TRANSFORM_AES);
        generator.init(128);

        byte[] keyBytes;

        if(!isEncoded)
        {
            keyBytes = key.getBytes();
        }
        else
        {
            keyBytes = decodeKey(key);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes,TRANSFORM_AES);
        Cipher cipher = null;
        if(paddingSize > 0)
        {
            cipher = Cipher.getInstance(TRANSFORM_PKCS5);
        }
        else
        {
            cipher = Cipher.getInstance(TRANSFORM_NOPADDING);
        }

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(plainByte);
        return encrypted;
    }

    /**
     * 시크릿 키를 이요해 암호문 데이터를 복호화한다.
     * @param cipherByte :   암호화된 원문 데이터
     * @param key : aes key text
     * @return 복호화된 원문 데이터
     * @throws Exception
     */
    public static byte[] decrypt(byte[] cipherByte, String key, boolean isEncoded) throws Exception{
        KeyGenerator generator = KeyGenerator.getInstance(TRANSFORM_AES);
        generator.init(128);

        byte[] keyBytes;

        if(!isEncoded)
        {
            keyBytes = key.getBytes();
        }
        else
        {
            keyBytes = decodeKey(key);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes,TRANSFORM_AES);

        Cipher cipher = Cipher.getInstance(TRANSFORM_NOPADDING);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(cipherByte);
        return original;
    }

    private static byte[] decodeKey(String key){
        byte[] raw = new BigInteger(key, 36).toByteArray();
        int start = (raw.length > CRYPT_BLOCK_SIZE && raw[0] == 0) ? 1 : 0;
        int len = raw.length - start;
        byte[] out = new byte[Math.max(len, CRYPT_BLOCK_SIZE)];
        System.arraycopy(raw, start, out, out.length - len, len);
        return out;
    }

    public static int GetPaddingSize(int length){
        int paddingSize;

        paddingSize = CRYPT_BLOCK_SIZE - (length % CRYPT_BLOCK_SIZE);

        if(CRYPT_BLOCK_SIZE == paddingSize) paddingSize = 0;

        return paddingSize;
    }
}
