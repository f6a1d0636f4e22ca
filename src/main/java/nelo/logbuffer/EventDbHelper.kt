/*
 * Opens the SQLite database nelologdata at schema version 2 and creates the events table plus an
 * index on created_at. Each row holds one stored entry with its data, url, log type, upload mark
 * and creation time. A version change in either direction drops the table and recreates it empty,
 * so stored rows do not survive an upgrade or downgrade.
 */
package nelo.logbuffer

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.device.LogConfig
import app.logging.NeloLogger

/** A persistent log holder implemented on top of Android SQLite  */
internal class EventDbHelper(context: Context?) : SQLiteOpenHelper(context, "nelologdata", null, 2) {

    override fun onCreate(db: SQLiteDatabase) {
        NeloLogger.debug(LogConfig.getLogger(), "Creating a new Nelo DB")
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(CREATE_INDEX_SQL)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        NeloLogger.debug(LogConfig.getLogger(), "onDowngrade Nelo DB, oldVersion = " + oldVersion + ", newVersion = " + newVersion)
        db.execSQL("DROP TABLE IF EXISTS events")
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(CREATE_INDEX_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        NeloLogger.debug(LogConfig.getLogger(), "Upgrading Nelo DB, oldVersion = " + oldVersion + ", newVersion = " + newVersion)
        db.execSQL("DROP TABLE IF EXISTS events")
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(CREATE_INDEX_SQL)
    }

    companion object {
        /**
         * Every column but the id is NOT NULL. AUTOINCREMENT keeps ids from being reused after
         * rows are deleted.
         */
        const val CREATE_TABLE_SQL = "CREATE TABLE events (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data TEXT NOT NULL, " +
                "url TEXT NOT NULL, " +
                "log_type INTEGER NOT NULL, " +
                "upload_mark INTEGER NOT NULL, " +
                "created_at INTEGER NOT NULL);"
        const val CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS time_idx ON events (created_at);"
    }
}
