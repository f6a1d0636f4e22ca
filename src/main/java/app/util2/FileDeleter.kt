package app.util2

import pc0.b_2
import java.io.File

object FileDeleter {
  fun deleteRecursively(file: File) {
    // Children are deleted first, because File.delete fails on a non-empty directory.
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
      b_2.a.a("Delete $file success!")
    } else {
      b_2.a.a("Delete $file fail!")
    }
  }
}
