/*
 * Defines the Room database that stores the RecognizedResultInfo table and hands out its single
 * DAO. When Room opens the file, it uses the delegate from createOpenDelegate. On a new file,
 * createAllTables builds the entity table and Room's master table. onValidateSchema compares the
 * live table against the expected columns, and onOpen starts change tracking. The invalidation
 * tracker, clearAllTables, the drop statement and validation each name the same table literally,
 * so a rename must touch every one. The DAO is built once, on first use, and then shared.
 */
package com.nhn.android.naverdic.module.melveza.db.databases

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.recognition.data.RecognizedResultDao
import app.recognition.data.RecognizedResultDao_Impl
import kotlin.reflect.KClass

class MelveZaDatabase_Impl : MelveZaDatabase() {
    /**
     * Created on first access and reused afterwards; passing this lets the DAO run its queries
     * through this database.
     */
    private val recognizedResultDaoLazy: Lazy<RecognizedResultDao> = lazy { RecognizedResultDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Declares schema version 1 plus the identity hashes that Room checks against the value
        // kept in room_master_table; the first hash is the same string that createAllTables
        // inserts.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "b0e48ed4740596f176ca3e68580953f6", "2270a84acdbc588c22e06026cedc1c1f") {
            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                // Clears full-text-search sync triggers before any migration step runs.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only the entity table is dropped; room_master_table is left in place.
                connection.execSQL("DROP TABLE IF EXISTS `RecognizedResultInfo`")
            }

            public override fun createAllTables(connection: SQLiteConnection) {
                // id is the TEXT primary key, so a second row with the same id conflicts;
                // storedTime is a non-null INTEGER, while the other three text columns accept
                // null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RecognizedResultInfo` (`id` TEXT NOT NULL, `storedImageUid` TEXT, `dictType` TEXT, `result` TEXT, `storedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 holds the identity hash that later opens compare, so it must stay equal
                // to the hash passed to the delegate.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0e48ed4740596f176ca3e68580953f6')")
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Starts the invalidation tracker on this connection so observers of
                // RecognizedResultInfo learn about writes.
                internalInitInvalidationTracker(connection)
            }

            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsRecognizedResultInfo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                // Arguments are name, SQL type, not-null, position in the primary key (1 for id, 0
                // for the other columns), default value (none) and where the definition came from.
                _columnsRecognizedResultInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsRecognizedResultInfo.put("storedImageUid", TableInfo.Column("storedImageUid", "TEXT", false, 0, null, 1))
                _columnsRecognizedResultInfo.put("dictType", TableInfo.Column("dictType", "TEXT", false, 0, null, 1))
                _columnsRecognizedResultInfo.put("result", TableInfo.Column("result", "TEXT", false, 0, null, 1))
                _columnsRecognizedResultInfo.put("storedTime", TableInfo.Column("storedTime", "INTEGER", true, 0, null, 1))
                // Empty sets mean the expected table has no foreign keys and no indices.
                val _foreignKeysRecognizedResultInfo: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesRecognizedResultInfo: MutableSet<TableInfo.Index> = LinkedHashSet()
                val _infoRecognizedResultInfo: TableInfo = TableInfo(
                    "RecognizedResultInfo",
                    _columnsRecognizedResultInfo,
                    _foreignKeysRecognizedResultInfo,
                    _indicesRecognizedResultInfo
                )
                val _existingRecognizedResultInfo: TableInfo = TableInfo.read(connection, "RecognizedResultInfo")
                // A mismatch returns a failure holding both table descriptions instead of throwing
                // here, and Room reports that text when it rejects the file.
                if (!_infoRecognizedResultInfo.equals(_existingRecognizedResultInfo)) {
                    return RoomOpenDelegate.ValidationResult(
                        false, "RecognizedResultInfo(com.nhn.android.naverdic.module" +
                                ".melveza.db.entities.RecognizedResultInfo).\n" +
                                " Expected:\n" + _infoRecognizedResultInfo + "\n Found:\n" + _existingRecognizedResultInfo
                    )
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        // There are no shadow tables and no views, so only RecognizedResultInfo is observed.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecognizedResultInfo")
    }

    public override fun clearAllTables() {
        // false because no table has foreign keys; this deletes every row of RecognizedResultInfo.
        super.performClear(false, "RecognizedResultInfo")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // Registers the converters the DAO needs, so the database can check that they were
        // supplied.
        _typeConvertersMap.put(RecognizedResultDao::class, RecognizedResultDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        // Empty, because version 1 has no auto-migrations.
        return LinkedHashSet()
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = ArrayList()
        return _autoMigrations
    }

    public override fun recognizedResultDao(): RecognizedResultDao? {
        // Returns the shared lazy instance; the type is nullable, but this body never returns
        // null.
        return recognizedResultDaoLazy.value
    }
}
