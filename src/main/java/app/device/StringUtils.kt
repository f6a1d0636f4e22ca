/*
 * String helpers for the logging code: empty-safe defaults, case-insensitive checks of attribute
 * keys against the AttributeKeys lists, regex checks on key names, MD5 hex digests, and a Base64
 * round trip for Java-serialized objects. Calls share no state. The failing paths log through
 * NeloLogger and return an empty string or null instead of throwing.
 */
package app.device

import android.text.TextUtils
import app.keys.AttributeKeys
import app.logging.NeloLogger
import nelo.logbuffer.Base64Codec
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

object StringUtils {
    /**
     * Used with matches(), so the whole string must fit: a letter first, then letters, digits, '_'
     * or '-'. "a1_b" passes; "1ab" and "_x" fail.
     */
    const val WORD_PATTERN = "[a-zA-Z]+[a-zA-Z0-9_-]*"
    /**
     * The first char must be a letter, digit or '_', and later chars may also be '.', so "v1.2"
     * passes and ".v" fails.
     */
    const val ALNUM_PATTERN = "^[a-zA-Z0-9_]+[a-zA-Z0-9-_.]*$"

    @JvmStatic
    fun toStringOrDefault(obj: Any?, defaultReturn: String): String {
        return if (obj == null) defaultReturn else stringOrDefault(obj.toString(), defaultReturn)
    }

    @JvmStatic
    fun stringOrDefault(str: String?, defaultReturn: String): String {
        // TextUtils.isEmpty covers both null and length 0, so str!! cannot throw here; a blank
        // string such as " " is returned as is.
        return if (TextUtils.isEmpty(str)) defaultReturn else str!!
    }

    @JvmStatic
    fun isAllowedKey(key: String): Boolean {
        // Case-insensitive. ALLOWED_KEYS is scanned first, then EXTRA_KEYS, and the first hit
        // returns true.
        for (str in AttributeKeys.ALLOWED_KEYS) {
            if (key.equals(str, ignoreCase = true)) {
                return true
            }
        }
        for (str2 in AttributeKeys.EXTRA_KEYS) {
            if (key.equals(str2, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isNullOrEmpty(sequence: CharSequence?): Boolean {
        return sequence == null || sequence.isEmpty()
    }

    @JvmStatic
    fun isNotNullOrEmpty(sequence: CharSequence?): Boolean {
        return !isNullOrEmpty(sequence)
    }

    @JvmStatic
    fun isReservedKey(key: String): Boolean {
        // Same scan as isAllowedKey, with RESERVED_KEYS in place of EXTRA_KEYS, so every allowed
        // key also counts as reserved.
        for (str in AttributeKeys.ALLOWED_KEYS) {
            if (key.equals(str, ignoreCase = true)) {
                return true
            }
        }
        for (str2 in AttributeKeys.RESERVED_KEYS) {
            if (key.equals(str2, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /** Keys a logger keeps for its whole life (AttributeKeys.UNREMOVABLE_KEYS). */
    @JvmStatic
    fun isUnremovableKey(key: String): Boolean = AttributeKeys.UNREMOVABLE_KEYS.any { key.equals(it, ignoreCase = true) }

    @JvmStatic
    fun isWord(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return Pattern.compile(WORD_PATTERN).matcher(str!!).matches()
    }

    @JvmStatic
    fun isAlphanumeric(str: String?): Boolean {
        if (str == null) {
            return false
        }
        // Null is rejected above; an empty string fails here because the first part of the pattern
        // needs one character.
        return Pattern.compile(ALNUM_PATTERN).matcher(str).matches()
    }

    @JvmStatic
    fun md5Hex(input: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val bytes = input.toByteArray(Charsets.UTF_8)
            messageDigest.update(bytes)
            val byteArray = messageDigest.digest()
            val hexString = StringBuilder()
            for (byte in byteArray) {
                // Masking maps a signed byte to 0..255: -1 becomes 255 and prints "ff", not
                // "ffffffff".
                val byteAsInt = byte.toInt() and 0xFF
                val hexValue = Integer.toHexString(byteAsInt)
                val paddedHexValue = StringBuilder(hexValue)
                // toHexString drops leading zeros, so 10 gives "a"; padding turns it into "0a".
                // The 16-byte digest therefore yields 32 lowercase hex chars.
                while (paddedHexValue.length < 2) {
                    paddedHexValue.insert(0, "0")
                }
                hexString.append(paddedHexValue)
            }
            hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            NeloLogger.error(LogTags.getTag(), "md5 error", e)
            ""
        }
    }

    fun base64ToObject(str: String?): Any? {
        if (TextUtils.isEmpty(str)) {
            return null
        }
        return try {
            val decodeBase64 = Base64Codec.decodeBase64(str!!)
            ByteArrayInputStream(decodeBase64).use { byteArrayInputStream ->
                ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                    objectInputStream.readObject()
                }
            }
        } catch (th: Throwable) {
            // Any Throwable, whether from bad Base64, a corrupt stream or an unknown class, gives
            // null, the same result as empty input.
            NeloLogger.error(LogTags.getTag(), "base64String2Object error", th)
            null
        }
    }

    /**
     * obj must be Serializable; otherwise writeObject throws and the catch below returns null.
     */
    fun objectToBase64(obj: Any?): String? {
        if (obj == null) {
            return null
        }
        return try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                    objectOutputStream.writeObject(obj)
                    Base64Codec.encodeBase64(byteArrayOutputStream.toByteArray())
                }
            }
        } catch (th: Throwable) {
            NeloLogger.error(LogTags.getTag(), "object2Base64String error", th)
            null
        }
    }
}
