/*
 * Keeps one process-wide Room database for OCR data, built lazily on the first getInstance call.
 */
package ocr.database

import android.content.Context
import androidx.room.Room
import com.nhn.android.naverdic.module.melveza.db.databases.MelveZaDatabase

class OcrDatabaseHolder private constructor(context: Context) {
    /**
     * Uses the application context, so the singleton keeps no Activity alive.
     */
    val database: MelveZaDatabase = Room.databaseBuilder(context.applicationContext, MelveZaDatabase::class.java, "google_ocr_db").build()

    companion object {
        // Volatile lets threads that skip the lock see the fully built instance.
        @Volatile
        private var instance: OcrDatabaseHolder? = null

        // Double-checked locking so the database is built only once
        fun getInstance(context: Context): OcrDatabaseHolder =
            instance ?: synchronized(this) {
                instance ?: OcrDatabaseHolder(context).also { instance = it }
            }
    }
}
