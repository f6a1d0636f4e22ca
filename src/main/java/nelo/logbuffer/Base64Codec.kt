/*
 * Converts between text and Base64 in two forms. The string helpers use the URL-safe alphabet
 * without line breaks. The file helpers stream through android.util Base64 streams with DEFAULT
 * flags, so data written by one form cannot be read back by the other. Write failures surface as
 * RequestException, while read failures are logged and the caller's default is returned.
 */
package nelo.logbuffer

import android.util.Base64
import android.util.Base64InputStream
import android.util.Base64OutputStream
import app.device.LogConfig
import app.logging.NeloLogger
import app.net.error.RequestException
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets

/**
 * Encoder/decoder between Base64 strings and binary data
 */
internal object Base64Codec {
    /**
     * Decodes with the URL-safe, unwrapped flags and builds the string with the platform default
     * charset, whereas encodeBase64String encodes its input as UTF-8.
     */
    fun decodeBase64String(s: String): String {
        return String(decodeBase64(s))
    }

    fun encodeBase64String(s: String): String {
        return encodeBase64(s.toByteArray(StandardCharsets.UTF_8))
    }

    fun decodeBase64(input: String): ByteArray {
        return Base64.decode(input, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    fun encodeBase64(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    @Throws(RequestException::class)
    fun encodeToFile(originalString: String, destFile: File) {
        try {
            destFile.createNewFile()
            // createNewFile leaves an existing file in place, but FileOutputStream truncates it,
            // so earlier content is replaced. Closing the Base64 stream writes out the final
            // padded block.
            FileOutputStream(destFile).use { out -> Base64OutputStream(out, Base64.DEFAULT).use { output -> output.write(originalString.toByteArray(StandardCharsets.UTF_8)) } }
        } catch (e: Exception) {
            throw RequestException(e)
        }
    }

    fun decodeFromFile(srcFile: File, defaultStr: String?): String? {
        try {
            if (!srcFile.exists()) {
                // A missing file is not treated as an error: the default comes back without
                // logging.
                return defaultStr
            }
            return FileInputStream(srcFile).use { input ->
                BufferedInputStream(input).use { buffered ->
                    Base64InputStream(buffered, Base64.DEFAULT).use { decoded ->
                        ByteArrayOutputStream().use { output ->
                            val buffer = ByteArray(1024)
                            // Reads decoded bytes in 1024-byte chunks until end of stream, so the
                            // whole file is gathered before the UTF-8 string is built.
                            while (true) {
                                val read = decoded.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                output.write(buffer, 0, read)
                            }
                            val data = output.toByteArray()
                            String(data, StandardCharsets.UTF_8)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NeloLogger.error(LogConfig.getLogger(), "decodeFromFile error", RequestException(e))
        }
        return defaultStr
    }
}
