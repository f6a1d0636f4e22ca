/*
 * Implements TorroLioDatabase for Room with a single table, recent_words, and one DAO. Room uses
 * the open delegate on each connection. createAllTables builds the table, its dict_type index and
 * the master table. onValidateSchema compares the live table with the expected layout of columns,
 * indices and foreign keys, and fails the open with both listings when they differ. The
 * invalidation tracker watches recent_words, and clearAllTables empties it. The DAO is built on
 * first use and then reused.
 */
package com.nhn.android.naverdic.core.data.db.room.database.torrolio

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.torrolio.TorroLioDao
import app.torrolio.TorroLioDaoImpl
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "ClassName", "LocalVariableName", "RedundantVisibilityModifier", "RemoveRedundantQualifierName", "unused"])
public class TorroLioDatabase_Impl : TorroLioDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls share one DAO instance.
   */
  private val daoLazy: Lazy<TorroLioDao> = lazy {
    TorroLioDaoImpl(this@TorroLioDatabase_Impl)
  }

  /**
   * No auto-migration specs are required, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val set: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return set
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters needed by the DAO are listed under its class, so Room can check that they were
    // supplied.
    map.put(TorroLioDao::class, TorroLioDaoImpl.getRequiredConverters())
    return map
  }

  public override fun clearAllTables() {
    // false matches the table having no foreign keys, as the empty foreign-key set in validation
    // also shows.
    super.performClear(false, "recent_words")
  }

  /**
   * Returns an empty list, so this schema has no automatic migrations.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    return mutableListOf()
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Empty maps mean no FTS shadow tables and no views depend on recent_words.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this@TorroLioDatabase_Impl, shadowTablesMap, viewTables, "recent_words")
  }

  public override fun getTorroLioDao(): TorroLioDao {
    return daoLazy.value
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The schema version is 1.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "fb490a119dcea28461ecada626bb6936", "26cdf0e2a4c9e830c08d92a338fbc51a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // entry_id is the text primary key; language is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recent_words` (`entry_id` TEXT NOT NULL, `callback_url` TEXT NOT NULL, `dict_type` TEXT NOT NULL, `entry_dir_type` TEXT NOT NULL, `entry_name` TEXT NOT NULL, `language` TEXT, `mean` TEXT NOT NULL, `sort_mark` INTEGER NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `update_time` TEXT NOT NULL, PRIMARY KEY(`entry_id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_words_dict_type` ON `recent_words` (`dict_type`)")
        // The master table row stores the schema hash, so later opens can compare it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb490a119dcea28461ecada626bb6936')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table is dropped; the master table stays.
        connection.execSQL("DROP TABLE IF EXISTS `recent_words`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Hooks the invalidation tracker to this connection on every open, so observers of
        // recent_words get change notices.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers after a migration.
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRecentWords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, not-null flag, primary-key position (1 for entry_id, 0 for
        // every other column) and no default value.
        _columnsRecentWords.put("entry_id", TableInfo.Column("entry_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("callback_url", TableInfo.Column("callback_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("dict_type", TableInfo.Column("dict_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("entry_dir_type", TableInfo.Column("entry_dir_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("entry_name", TableInfo.Column("entry_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("language", TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("mean", TableInfo.Column("mean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("sort_mark", TableInfo.Column("sort_mark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentWords.put("update_time", TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentWords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentWords: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique ascending index on dict_type, matching the CREATE INDEX statement above.
        _indicesRecentWords.add(TableInfo.Index("index_recent_words_dict_type", false, listOf("dict_type"), listOf("ASC")))
        val _infoRecentWords: TableInfo = TableInfo("recent_words", _columnsRecentWords, _foreignKeysRecentWords, _indicesRecentWords)
        // Reads the layout the table actually has on this connection.
        val _existingRecentWords: TableInfo = TableInfo.read(connection, "recent_words")
        // Any difference in columns, types, nullability, key position or indices fails the check;
        // for example, a NOT NULL language column would not match.
        if (!_infoRecentWords.equals(_existingRecentWords)) {
          // The message names the table and its entity class, then lists the expected layout and
          // the one found.
          return RoomOpenDelegate.ValidationResult(false, """
              recent_words(com.nhn.android.naverdic.core.data.db.room.entity.torrolio.TorroLioEntity).
               Expected:
              """.trimIndent() + "\n" + _infoRecentWords + "\n" + " Found:\n" + _existingRecentWords)
        }
        // The live table matches the expected layout, so the open proceeds.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }
}
