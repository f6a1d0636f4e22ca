/*
 * Keeps SDK log and data files in a subdirectory of the app cache directory. It resolves or
 * creates that directory, writes UTF-8 text into it, and reads files back as text or JSON. The two
 * listing methods filter file names that end in a numeric timestamp and .json. While filtering,
 * they delete files whose timestamp is too old, so each listing also prunes the directory. Writing
 * and listing need an application context from SdkInitializer. The filename-based methods catch
 * exceptions and report failure as false or null.
 */
package ads.runtime

import com.naver.ads.internal.SdkInitializer
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern

object InternalFileHelper {
    /**
     * Subdirectory under the app cache directory that holds every file handled here.
     */
    const val SERVICE_DIR_NAME = "ExampleSdkFiles"

    /**
     * A name made of one of these prefixes, digits and .json matches both listing filters.
     */
    const val NELO_CRASH_PREFIX = "nelo_crash_log_"
    const val NELO_ERROR_PREFIX = "nelo_error_log_"
    const val NELO_NORMAL_PREFIX = "nelo_normal_log_"

    @JvmStatic
    fun getServiceDirectory(): File? {
        val context = SdkInitializer.applicationContextOrNull ?: return null
        val cacheDir = context.cacheDir ?: return null
        val serviceFilesDir = File(cacheDir, SERVICE_DIR_NAME)
        if (serviceFilesDir.exists() || serviceFilesDir.mkdirs()) {
            return serviceFilesDir
        }
        return null
    }

    @Throws(IOException::class)
    @JvmStatic
    fun readFileText(file: File): String? {
        if (!file.exists() || !file.isFile || !file.canRead()) return null
        BufferedReader(FileReader(file)).use { reader ->
            val fileContents = StringBuilder()
            
            var line: String?
            line = reader.readLine()
            // The first line gets no separator, so each later line can be prefixed with one.
            line?.let { fileContents.append(it) }
            
            while (reader.readLine().also { line = it } != null) {
                line?.let { 
                    fileContents.append('\n').append(it)
                }
            }
            
            return fileContents.toString()
        }
    }
    
    @JvmStatic
    private fun isRecentLogFile(
        daysBefore: Int,
        root: File,
        filename: String
    ): Boolean {
        val matchedResult = Pattern.compile("^([a-z]|_)+(\\d+).json").matcher(filename)
        return if (matchedResult.find()) {
            val timestamp = matchedResult.group(2)?.toDoubleOrNull()
            if (timestamp != null) {
                val shouldKeep = timestamp.toInt() > System.currentTimeMillis() / 1000 - daysBefore
                if (!shouldKeep) deleteFile(filename)  // delete expired log files.
                shouldKeep
            } else {
                deleteFile(filename)
                false
            }
        } else {
            false
        }
    }
    
    @JvmStatic
    fun deleteFile(filename: String): Boolean {
        return runCatching {
            val f = getFile(filename)
            f?.delete() ?: false
        }.getOrDefault(false)
    }

    @JvmStatic
    private fun isRecentPrefixedLogFile(
        prefix: String,
        daysBefore: Int,
        root: File,
        filename: String
    ): Boolean {
        val pattern = "^$prefix(\\d+).json"
        val matchedResult = Pattern.compile(pattern).matcher(filename)
        return if (matchedResult.find()) {
            val timestamp = matchedResult.group(1)?.toDoubleOrNull()
            if (timestamp != null) {
                val shouldKeep = timestamp.toInt() > System.currentTimeMillis() / 1000 - daysBefore
                if (!shouldKeep) deleteFile(filename)  // delete expired log files.
                shouldKeep
            } else {
                deleteFile(filename)
                false
            }
        } else {
            false
        }
    }

    @JvmStatic
    fun writeFile(filename: String, content: String): Boolean {
        return runCatching {
            val serviceDir = getServiceDirectory() ?: return false

            val file = File(serviceDir, filename)
            FileOutputStream(file).use { fos ->
                val byte = content.toByteArray(Charsets.UTF_8)
                fos.write(byte)
            }
            true
        }.getOrDefault(false)
    }

    @JvmStatic
    fun listRecentLogFiles(daysBefore: Int): Array<out File> {
        val serviceDir = getServiceDirectory() ?: return emptyArray()
        return serviceDir.listFiles { dir, name -> isRecentLogFile(daysBefore, dir, name) } ?: emptyArray()
    }
    
    @JvmStatic
    fun listRecentPrefixedFiles(prefix: String, daysBefore: Int): Array<out File> {
        val serviceDir = getServiceDirectory() ?: return emptyArray()
        return serviceDir.listFiles { dir, name -> isRecentPrefixedLogFile(prefix, daysBefore, dir, name) } ?: emptyArray()
    }

    @JvmStatic
    fun getFile(filename: String): File? {
        return runCatching {
            val file = File(getServiceDirectory(), filename)
            if (!file.exists() || file.isDirectory) null else file
        }.getOrNull()
    }
    
    @JvmStatic
    fun readJsonFile(filename: String): JSONObject? {
        return runCatching {
            val streamReader = readFileContent(filename) ?: return null
            JSONObject(streamReader)
        }.getOrNull()
    }
    
    @JvmStatic
    fun readFileContent(filename: String): String? {
        return runCatching {
            val file = getFile(filename)
            file?.let { readFileText(it) }
        }.getOrNull()
    }
}
