/*
 * Computes a file's MD5 as an uppercase hex string, reading it in 8 KB chunks through one
 * MessageDigest per instance. computeFileMd5 makes a fresh instance for each call and turns I/O
 * errors into null.
 */
package app.util2

import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

class Md5Util {
  private val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'A', 'B', 'C', 'D', 'E', 'F'
  )

  private var digest: MessageDigest? = null

  init {
    try {
      digest = MessageDigest.getInstance(ALGORITHM)
    } catch (e: Exception) {
      Timber.d(e.stackTraceToString())
    }
  }


  private fun toHexString(b: ByteArray): String {
    val sb = java.lang.StringBuilder()
    for (aB in b) {
      sb.append(byteToHex(aB))
    }
    return sb.toString()
  }

  private fun byteToHex(b: Byte): String {
    // Byte 0xAB sign-extends to 0xFFFFFFAB. Masking with 0xf0 and shifting gives 0xA, and masking
    // with 0xf gives 0xB, so the result is "AB".
    return "" + HEX_DIGITS[b.toInt() and 0xf0 shr 4] + HEX_DIGITS[b.toInt() and 0xf]
  }

  @Throws(IOException::class)
  fun digestFile(f: File): String? {
    if (f.isDirectory) {
      return null
    }
    val `in` = FileInputStream(f)
    try {
      // Reset clears state left by an earlier call on this instance. If getInstance failed, digest
      // is null and the method returns null.
      digest?.reset()
      val buffer = ByteArray(8192)
      var len: Int
      while (`in`.read(buffer).also { len = it } > -1) {
        digest?.update(buffer, 0, len)
      }
    } finally {
      `in`.close()
    }

    return digest?.digest()?.let { toHexString(it) }
  }

  companion object {
    const val ALGORITHM = "MD5"

    fun computeFileMd5(file: File): String? {
      return try {
        Md5Util().digestFile(file)
      } catch (e: IOException) {
        Timber.d(e.stackTraceToString())
        null
      }
    }
  }
}
