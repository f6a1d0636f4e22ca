package com.nhn.android.naverdic.module.lanrarex.model

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * The evaluation engine's provision file: copied from the app's assets into its files folder
 * (again when overwrite is true), and its path returned for the engine config. Returns "" when
 * the app ships no such asset; the engine then refuses to start.
 */
object ProvisionPrefs {
    @JvmStatic
    fun getProvision(context: Context, assetName: String, overwrite: Boolean): String {
        val target = File(context.filesDir, assetName)
        if (target.exists() && !overwrite) {
            return target.absolutePath
        }
        return try {
            context.assets.open(assetName).use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            target.absolutePath
        } catch (e: IOException) {
            ""
        }
    }
}
