/*
 * Serves the log buffer through a ContentProvider. The events URI maps to an SQLite "events"
 * table. The cache-size, install-id, project-version and suspicious-ANR URIs each map to a single
 * value, kept in a preference, a Base64-encoded file or shared preferences. onCreate() registers
 * the five paths and creates the database helper and the preference that the other methods depend
 * on. All operations share the dbWritable flag: once opening the writable database throws
 * SQLiteException, insert, bulkInsert, query, update and delete return early from then on.
 * Metadata reads and writes synchronize on the boxed match code of the URI they serve.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import app.device.LogConfig
import app.device.StringUtils
import app.logger.AppLogger
import app.logging.NeloLogger
import app.preference.LogsCacheSizePreference
import app.preference.PersistentLoader
import java.util.UUID
import nelo.logbuffer.Base64Codec
import nelo.logbuffer.EventDbHelper

class NeloDataContentProvider : ContentProvider() {
    /**
     * Null until onCreate() runs with a context; every later use goes through !!, so it relies on
     * that setup.
     */
    internal var dbHelper: EventDbHelper? = null
    var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Starts true and is only ever set to false, after a SQLiteException while opening the
     * writable database; nothing here sets it back.
     */
    var dbWritable = true
    /**
     * Holds the value read and written through the events_cache_size URI; it is assigned in
     * onCreate().
     */
    lateinit var persistentCacheSize: LogsCacheSizePreference

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppLogger.internalInit(context!!)
    }

    override fun onCreate(): Boolean {
        try {
            val ctx = context
            // Create and initialize URI matcher.
            if (ctx != null) {
                // The authority is the package name plus the suffix, for example
                // com.example.app.NeloDataContentProvider. If reading packageName throws
                // UnsupportedOperationException, the fixed test package is used instead.
                val authority =
                    (try {
                        ctx.applicationContext.packageName
                    } catch (e: UnsupportedOperationException) {
                        "com.naver.nelo.sdk.android.test"
                    }) + ".NeloDataContentProvider"
                uriMatcher.addURI(authority, "events", MATCH_EVENTS)
                uriMatcher.addURI(authority, "events_cache_size", MATCH_EVENTS_CACHE_SIZE)
                uriMatcher.addURI(authority, "project_version", MATCH_PROJECT_VERSION)
                uriMatcher.addURI(authority, "install_id", MATCH_INSTALL_ID)
                uriMatcher.addURI(authority, "suspicious_anr", MATCH_SUSPICIOUS_ANR)
                dbHelper = EventDbHelper(ctx)
            }
            if (ctx != null) {
                PersistentLoader.init(ctx)
            }
            // This step runs even without a context. Any failure here or above is caught and
            // logged, and onCreate() still returns true.
            persistentCacheSize =
                PersistentLoader.createPreference("logs_cache_size") as LogsCacheSizePreference
        } catch (e: Throwable) {
            NeloLogger.logError(LogConfig.internalLogger(), "NeloDataContentProvider, onCreate error", e)
        }

        return true
    }

    /**
     * Returns the input URI unchanged in every case that stores no event row, so a caller knows a
     * row was stored only when it gets back a different URI carrying the row id. Metadata URIs
     * also get their own URI back after writing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (!dbWritable) {
            NeloLogger.log(LogConfig.internalLogger(), "insert: The current DB is not writable! ")

            return uri
        }

        if (values == null || values.size() == 0) {
            NeloLogger.log(LogConfig.internalLogger(), "insert: ContentValues error!")
            return uri
        }

        try {
            var db: SQLiteDatabase
            val matchedUri = uriMatcher.match(uri)
            if (matchedUri == MATCH_EVENTS) {
                db = try {
                    dbHelper!!.getWritableDatabase()
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloLogger.log(LogConfig.internalLogger(), "db for insert turn not writable", e)
                    return uri
                }

                // Make sure insert values contains all needed keys.
                if (!values.containsKey("data")
                    or !values.containsKey("upload_mark")
                    or !values.containsKey("created_at")
                    or !values.containsKey("url")
                    or !values.containsKey("log_type")
                ) {
                    NeloLogger.log(LogConfig.internalLogger(), "insert: ContentValues missing necessary key! ")
                    return uri
                }

                // db.insert returns -1 on failure, and that id is still appended, for example
                // .../events/-1; bulkInsert checks for this value.
                val rowId = db.insert("events", "_id", values)
                val insertUri = ContentUris.withAppendedId(uri, rowId)
                return insertUri
            }
            // Any other match code, including UriMatcher.NO_MATCH, goes to insertMetadata, which
            // does nothing for codes it does not know.
            insertMetadata(matchedUri, uri, values)
            return uri
        } catch (e: Throwable) {
            NeloLogger.log(LogConfig.internalLogger(), "db insert error", e)
        }

        return uri
    }

    /**
     * Writes one metadata value, each under its own lock. The install id and project version go to
     * Base64-encoded files, and the version file is named from the encoded project token. The
     * cache size goes to the preference, and the ANR flag goes to shared preferences with a
     * synchronous commit().
     */
    fun insertMetadata(matchedUri: Int, uri: Uri, values: ContentValues) {
        if (matchedUri == MATCH_INSTALL_ID) {
            synchronized(MATCH_INSTALL_ID as Any) {
                val installId = values.getAsString("install_id")
                Base64Codec.encodeToFile(installId, LogConfig.installIdFile(context!!))
            }
            return
        }
        if (matchedUri == MATCH_EVENTS_CACHE_SIZE) {
            synchronized(MATCH_EVENTS_CACHE_SIZE as Any) {
                persistentCacheSize.set(values.getAsLong("events_cache_size"))
            }
            return
        }
        if (matchedUri == MATCH_PROJECT_VERSION) {
            synchronized(MATCH_PROJECT_VERSION as Any) {
                val version = values.getAsString("project_version")
                val projectToken = values.getAsString("project_token")
                Base64Codec.encodeToFile(
                    version,
                    LogConfig.projectVersionFile(context!!, Base64Codec.encodeBase64String(projectToken))
                )
            }
            return
        }
        if (matchedUri == MATCH_SUSPICIOUS_ANR) {
            synchronized(MATCH_SUSPICIOUS_ANR as Any) {
                val flag = values.getAsString("suspicious_anr")
                context!!.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE).edit()
                    .putString(
                    "suspicious_anr", flag
                ).commit()
            }
        }
    }

    /**
     * Opens the writable database once and wraps all rows in one transaction, calling insert() per
     * row so each row gets the same checks. A row counts when the URI is not the events URI, or
     * when insert() returned a new URI whose id is not -1. For example, three event rows where one
     * lacks "url" give a count of 2.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        if (!dbWritable) {
            NeloLogger.log(LogConfig.internalLogger(), "bulkInsert: The current DB is not writable! ")
            return 0
        }

        var db: SQLiteDatabase? = null
        try {
            db = try {
                dbHelper!!.getWritableDatabase()
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloLogger.log(LogConfig.internalLogger(), "db for bulk insert turn not writable", e)
                return 0
            }
            db!!.beginTransaction()
            val valSize = values.size
            var inserted = 0
            try {
                for (i in 0 until valSize) {
                    val result = insert(uri, values[i])
                    if (uriMatcher.match(uri) != MATCH_EVENTS ||
                        (result != uri && ContentUris.parseId(result) != -1L)
                    ) {
                        inserted++
                    }
                }
                // Success is marked only after the whole loop. If an exception leaves the loop,
                // the transaction ends without this mark, and SQLite rolls the rows back.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                NeloLogger.log(LogConfig.internalLogger(), "db bulk insert error", e)
                db.endTransaction()
                // Once the transaction starts, the returned count is the number of rows that
                // insert() reported as stored through its return value.
                return inserted
            }

            db.endTransaction()
            return inserted
        } catch (e: Exception) {
            NeloLogger.log(LogConfig.internalLogger(), "db bulk insert error", e)
            db?.endTransaction()
        } catch (e: Throwable) {
            db?.endTransaction()
            throw e
        }

        return 0
    }

    /**
     * Event queries return a cursor on the events table. Every other URI gets a one-row
     * MatrixCursor from queryMetadata. Null means the database was marked unusable or an exception
     * occurred.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        if (!dbWritable) {
            NeloLogger.log(LogConfig.internalLogger(), "query: The current DB is not available! ")
            return null
        }

        try {
            val matchedUri = uriMatcher.match(uri)
            if (matchedUri == MATCH_EVENTS) {
                try {
                    val db = dbHelper!!.getWritableDatabase()
                    return db.query("events", projection, selection, selectionArgs, null, null, sortOrder)
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloLogger.log(LogConfig.internalLogger(), "db for query turn not writable", e)
                    return null
                }
            }
            return queryMetadata(matchedUri, selection)
        } catch (e: Exception) {
            NeloLogger.log(LogConfig.internalLogger(), "db query error", e)
        }

        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (!dbWritable) {
            NeloLogger.log(LogConfig.internalLogger(), "update: The current DB is not writable! ")
            return 0
        }

        try {
            // Updates the events table whatever URI is passed, since no match is checked, and
            // returns the affected row count or 0.
            val db = try {
                dbHelper!!.getWritableDatabase()
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloLogger.log(LogConfig.internalLogger(), "db for update turn not writable", e)
                return 0
            }

            val count = db.update("events", values, selection, selectionArgs)

            return count
        } catch (e: Exception) {
            NeloLogger.log(LogConfig.internalLogger(), "db update error", e)
        }

        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        if (!dbWritable) {
            NeloLogger.log(LogConfig.internalLogger(), "delete: The current DB is not writable! ")
            return 0
        }

        try {
            // Only the events URI deletes rows; any other URI returns 0 without opening the
            // database.
            if (MATCH_EVENTS == uriMatcher.match(uri)) {
                try {
                    val db = dbHelper!!.getWritableDatabase()
                    val count = db.delete("events", selection, selectionArgs)
                    return count
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloLogger.log(LogConfig.internalLogger(), "db for delete turn not writable", e)
                    return 0
                }
            }
            return 0
        } catch (e: Throwable) {
            NeloLogger.log(LogConfig.internalLogger(), "db delete error", e)
        }

        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Builds a one-row cursor whose single column is named after the metadata key. An unknown code
     * gives a column named null holding a null value.
     */
    fun queryMetadata(matchedUri: Int, selection: String?): Cursor {
        val name: String?
        val value: Any?
        when (matchedUri) {
            MATCH_EVENTS_CACHE_SIZE -> {
                synchronized(MATCH_EVENTS_CACHE_SIZE as Any) {
                    value = persistentCacheSize.get()
                    name = "events_cache_size"
                }
            }
            MATCH_INSTALL_ID -> {
                synchronized(MATCH_INSTALL_ID as Any) {
                    name = "install_id"
                    // When the file exists, the stored install id is decoded, with "-" as the
                    // default. Otherwise a random UUID is generated, stored unless empty, and
                    // reported to LogConfig, so later queries read back the same id.
                    if (LogConfig.installIdFile(context!!).exists()) {
                        value = Base64Codec.decodeFromFile(LogConfig.installIdFile(context!!), "-")
                    } else {
                        AppLogger.setInternalLogEnabled(true)
                        value = StringUtils.toStringOrDefault(UUID.randomUUID(), "-")
                        if (!TextUtils.isEmpty(value)) {
                            Base64Codec.encodeToFile(value, LogConfig.installIdFile(context!!))
                        }
                        LogConfig.onInstallIdCreated(context!!)
                    }
                }
            }
            MATCH_PROJECT_VERSION -> {
                synchronized(MATCH_PROJECT_VERSION as Any) {
                    name = "project_version"
                    // Here selection carries the project token rather than SQL. It must be
                    // non-null, and its Base64 form picks the same file that insertMetadata wrote;
                    // "NoSavedVersion" is returned when nothing was decoded.
                    value = Base64Codec.decodeFromFile(LogConfig.projectVersionFile(context!!, Base64Codec.encodeBase64String(selection!!)),
                        "NoSavedVersion")
                }
            }
            MATCH_SUSPICIOUS_ANR -> {
                synchronized(MATCH_SUSPICIOUS_ANR as Any) {
                    name = "suspicious_anr"
                    // Null when no flag has been stored or the provider has no context.
                    value = context?.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)?.getString(
                        "suspicious_anr", null
                    )
                }
            }
            else -> {
                name = null
                value = null
            }
        }
        val cursor = MatrixCursor(
            arrayOf(name))

        cursor.addRow(arrayOf<Any?>(value))
        return cursor
    }

    /**
     * Codes returned by uriMatcher; each metadata code, boxed, also serves as the lock object for
     * its value.
     */
    companion object {
        const val MATCH_EVENTS = 1
        const val MATCH_EVENTS_CACHE_SIZE = 2
        const val MATCH_INSTALL_ID = 3
        const val MATCH_PROJECT_VERSION = 4
        const val MATCH_SUSPICIOUS_ANR = 5
    }
}
