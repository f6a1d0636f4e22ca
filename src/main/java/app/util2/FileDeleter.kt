/*
 * Deletes a file or directory tree depth-first, emptying each directory before deleting it;
 * failures are only logged.
 */
package app.util2

import timber.log.Timber
import java.io.File

object FileDeleter {
  fun deleteRecursively(file: File) {
    if (file.isDirectory) {
      file.listFiles()?.let { files ->
        if (files.isNotEmpty()) {
          files.forEach {
            deleteRecursively(it)
          }
        }
      }
    }
    val result = file.delete()
    if (result) {
      Timber.d("Delete $file success!")
    } else {
      Timber.d("Delete $file fail!")
    }
  }
}
