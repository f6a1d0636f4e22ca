package com.nhn.android.naverdic.module.lanrarex.model

import android.content.Context
import java.io.File

/**
 * The pronunciation evaluation's cached data: the takes it records and plays back, kept as WAV
 * files in lanraRexAudioFiles under the app's external files folder (PronEvalBaseModel).
 */
object LanraRexDataManager {
    fun clearCache(context: Context) {
        val baseDir = context.getExternalFilesDir(null) ?: return
        File(baseDir, "lanraRexAudioFiles").listFiles()?.forEach { it.deleteRecursively() }
    }
}
