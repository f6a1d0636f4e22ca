package com.navercorp.nid.crypto

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    private val ZERO_IV = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    val aesKey: SecretKeySpec by lazy(AesKeyProvider)

    fun decrypt(encryptedText: ByteArray): ByteArray? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(ZERO_IV))
            return cipher.doFinal(encryptedText)
        } catch (e: Exception) {
            return null
        }
    }

    fun encrypt(plainText: ByteArray): ByteArray? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(ZERO_IV))
            return cipher.doFinal(plainText)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * AES/CBC 암호화
     * Padding을 사용하지 않는다.
     * 입력 데이터의 길이가 블록의 길이인 16의 배수가 아닌 경우 오류를 발생시킨다.
     *
     * @param message Must not be null
     * @param key     Must not be null and must be a valid AES key length
     * @param iv      Must not be null and must be 16 bytes long
     * @return ByteArray
     */
    @Throws(NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class)
    fun encryptNoPadding(message: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(message)
    }
}
