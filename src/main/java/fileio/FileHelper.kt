/*
 * Forwards each file operation (getting the directory, finding a file by name, deleting, reading
 * text or JSON, writing text) unchanged to InternalFileHelper, and returns its nullable or boolean
 * results as they are.
 */
package fileio

import ads.runtime.InternalFileHelper
import java.io.File
import java.io.IOException
import org.json.JSONObject

object FileHelper {

    fun getDirectory(): File? {
        return InternalFileHelper.getServiceDirectory()
    }

    fun getFile(fileName: String): File? {
        return InternalFileHelper.getFile(fileName)
    }

    fun delete(fileName: String): Boolean {
        return InternalFileHelper.deleteFile(fileName)
    }

    fun readText(fileName: String): String? {
        return InternalFileHelper.readFileContent(fileName)
    }

    fun readJson(fileName: String): JSONObject? {
        return InternalFileHelper.readJsonFile(fileName)
    }

    fun writeText(fileName: String, content: String): Boolean {
        return InternalFileHelper.writeFile(fileName, content)
    }

    /**
     * Unlike the name-based methods, this one takes a File and declares IOException, so Java
     * callers must handle it.
     */
    @Throws(IOException::class)
    fun readFileText(file:File):String?{
        return InternalFileHelper.readFileText(file)
    }
}
