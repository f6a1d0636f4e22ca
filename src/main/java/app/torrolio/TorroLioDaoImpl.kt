/*
 * Reads and writes rows of the recent_words table for one dict_type at a time, mapping each row to
 * an eleven-column TorroLioEntity. Inserts go through a single insert adapter built in init.
 * Updates and deletes each prepare one statement, bind it, step it once and return the changed-row
 * count read on the same connection. The observe methods wrap their query in a Room flow on
 * recent_words, so each change to that table made through this database re-runs the query and
 * emits a fresh result. Status values pass through the two private converters at the bottom, and
 * these must match the status literals written directly into several SQL strings.
 */
package app.torrolio

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.dict.torrolio.TorroLioEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import recent.TorroLioSignature
import recent.TorroLioStatus

/**
 * Every statement binds parameters by 1-based index and stores TorroLioStatus as its enum name
 * text. Writes run read-write inside a transaction, and reads run read-only outside one.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "DuplicatedCode", "NAME_SHADOWING", "UNCHECKED_CAST", "UnusedVariableWithProperty", "LocalVariableName", "RedundantSuppression", "UnnecessaryVariable", "UnnecessaryAnnotationUseSiteTarget", "REDUNDANT_CALL_OF_CONVERSION_METHOD")
public class TorroLioDaoImpl(
  __db: RoomDatabase,
) : TorroLioDao {
  private val __db: RoomDatabase

  /**
   * Built once and shared by insertWord and insertWords, so the column list in createQuery and the
   * bind indexes below must stay in the same order.
   */
  private val __insertAdapterOfTorroLioEntity: EntityInsertAdapter<TorroLioEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfTorroLioEntity = object : EntityInsertAdapter<TorroLioEntity>() {
      // With OR REPLACE, a row that clashes with a stored row on a unique key deletes the stored
      // row and inserts the new one instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `recent_words` (`entry_id`,`callback_url`,`dict_type`,`entry_dir_type`,`entry_name`,`language`,`mean`,`sort_mark`,`status`,`type`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Index n binds the n-th column named in createQuery, for example 9 binds status and 11
      // binds update_time.
      protected override fun bind(statement: SQLiteStatement, entity: TorroLioEntity) {
        statement.bindText(1, entity.entryId)
        statement.bindText(2, entity.callbackUrl)
        statement.bindText(3, entity.dictType)
        statement.bindText(4, entity.entryDirType)
        statement.bindText(5, entity.entryName)
        // language is the only nullable column, so it alone needs the bindNull branch; every other
        // field is bound directly.
        val _tmpLanguageValue: String? = entity.language
        if (_tmpLanguageValue == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLanguageValue)
        }
        statement.bindText(7, entity.mean)
        // sort_mark drives the DESC ordering in both observe queries and the MAX in getSignature.
        statement.bindLong(8, entity.sortMark)
        // The stored text must equal the literals 'RECENT', 'FAVORITE' and 'BOTH' written into
        // observeTopRecent, countActive and getSignature, or those queries stop matching rows.
        statement.bindText(9, __TorroLioStatus_enumToString(entity.status))
        statement.bindText(10, entity.type)
        statement.bindText(11, entity.updateTime)
      }
    }
  }

  /**
   * Returns the rowid of the inserted row; when a clash replaced a stored row, this is the id of
   * the new row.
   */
  public override suspend fun insertWord(entity: TorroLioEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTorroLioEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * All entities are inserted inside one transaction, so an exception on any of them propagates
   * and none of the batch stays written.
   */
  public override suspend fun insertWords(entities: List<TorroLioEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTorroLioEntity.insert(_connection, entities)
  }

  /**
   * Matches only the exact status RECENT, so rows marked BOTH are never returned here, and LIMIT 1
   * keeps just the row with the highest sort_mark.
   */
  public override fun observeTopRecent(dictType: String): Flow<TorroLioEntity?> {
    val _sql: String = "SELECT * FROM recent_words WHERE status = 'RECENT' AND dict_type = ? ORDER BY sort_mark DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("recent_words")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dictType)
        // SELECT * gives no fixed column order, so each position is looked up by name, and a
        // missing column throws before any row is read.
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entry_id")
        val _columnIndexOfCallbackUrl: Int = getColumnIndexOrThrow(_stmt, "callback_url")
        val _columnIndexOfDictType: Int = getColumnIndexOrThrow(_stmt, "dict_type")
        val _columnIndexOfEntryDirType: Int = getColumnIndexOrThrow(_stmt, "entry_dir_type")
        val _columnIndexOfEntryName: Int = getColumnIndexOrThrow(_stmt, "entry_name")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfMean: Int = getColumnIndexOrThrow(_stmt, "mean")
        val _columnIndexOfSortMark: Int = getColumnIndexOrThrow(_stmt, "sort_mark")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: TorroLioEntity?
        if (_stmt.step()) {
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(_columnIndexOfEntryId)
          val _tmpCallbackUrl: String
          _tmpCallbackUrl = _stmt.getText(_columnIndexOfCallbackUrl)
          val _tmpDictType: String
          _tmpDictType = _stmt.getText(_columnIndexOfDictType)
          val _tmpEntryDirType: String
          _tmpEntryDirType = _stmt.getText(_columnIndexOfEntryDirType)
          val _tmpEntryName: String
          _tmpEntryName = _stmt.getText(_columnIndexOfEntryName)
          val _tmpLanguage: String?
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          }
          val _tmpMean: String
          _tmpMean = _stmt.getText(_columnIndexOfMean)
          val _tmpSortMark: Long
          _tmpSortMark = _stmt.getLong(_columnIndexOfSortMark)
          val _tmpStatus: TorroLioStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // Unknown status text throws IllegalArgumentException, which fails this flow emission
          // instead of skipping the row.
          _tmpStatus = __TorroLioStatus_stringToEnum(_tmp)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUpdateTime: String
          _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
          _result = TorroLioEntity(_tmpEntryId,_tmpCallbackUrl,_tmpDictType,_tmpEntryDirType,_tmpEntryName,_tmpLanguage,_tmpMean,_tmpSortMark,_tmpStatus,_tmpType,_tmpUpdateTime)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed even when column lookup or decoding throws.
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built once per call with one placeholder per status. For example, [RECENT, BOTH]
   * gives "status IN (?,?) AND dict_type = ?", where statuses bind at 1 and 2 and dictType binds
   * at 3. With an empty list, SQLite treats IN () as false and the flow emits empty lists.
   */
  public override fun observeByStatuses(dictType: String, statuses: List<TorroLioStatus>): Flow<List<TorroLioEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM recent_words WHERE status IN (")
    val _inputSize: Int = statuses.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND dict_type = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ORDER BY sort_mark DESC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("recent_words")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: TorroLioStatus in statuses) {
          val _tmp: String = __TorroLioStatus_enumToString(_item)
          _stmt.bindText(_argIndex, _tmp)
          _argIndex++
        }
        // dictType's placeholder comes after all the status placeholders, so its index is the
        // status count plus one.
        _argIndex = 1 + _inputSize
        _stmt.bindText(_argIndex, dictType)
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entry_id")
        val _columnIndexOfCallbackUrl: Int = getColumnIndexOrThrow(_stmt, "callback_url")
        val _columnIndexOfDictType: Int = getColumnIndexOrThrow(_stmt, "dict_type")
        val _columnIndexOfEntryDirType: Int = getColumnIndexOrThrow(_stmt, "entry_dir_type")
        val _columnIndexOfEntryName: Int = getColumnIndexOrThrow(_stmt, "entry_name")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfMean: Int = getColumnIndexOrThrow(_stmt, "mean")
        val _columnIndexOfSortMark: Int = getColumnIndexOrThrow(_stmt, "sort_mark")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<TorroLioEntity> = mutableListOf()
        // Rows arrive highest sort_mark first, and the list is empty when nothing matches.
        while (_stmt.step()) {
          val _item_1: TorroLioEntity
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(_columnIndexOfEntryId)
          val _tmpCallbackUrl: String
          _tmpCallbackUrl = _stmt.getText(_columnIndexOfCallbackUrl)
          val _tmpDictType: String
          _tmpDictType = _stmt.getText(_columnIndexOfDictType)
          val _tmpEntryDirType: String
          _tmpEntryDirType = _stmt.getText(_columnIndexOfEntryDirType)
          val _tmpEntryName: String
          _tmpEntryName = _stmt.getText(_columnIndexOfEntryName)
          val _tmpLanguage: String?
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          }
          val _tmpMean: String
          _tmpMean = _stmt.getText(_columnIndexOfMean)
          val _tmpSortMark: Long
          _tmpSortMark = _stmt.getLong(_columnIndexOfSortMark)
          val _tmpStatus: TorroLioStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __TorroLioStatus_stringToEnum(_tmp_1)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUpdateTime: String
          _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
          _item_1 = TorroLioEntity(_tmpEntryId,_tmpCallbackUrl,_tmpDictType,_tmpEntryDirType,_tmpEntryName,_tmpLanguage,_tmpMean,_tmpSortMark,_tmpStatus,_tmpType,_tmpUpdateTime)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null both when no row matches and when the stored status is NULL. entryId binds first
   * because it comes first in the WHERE clause.
   */
  public override suspend fun getStatus(dictType: String, entryId: String): TorroLioStatus? {
    val _sql: String = "SELECT status FROM recent_words WHERE entry_id = ? AND dict_type = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, entryId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dictType)
        val _result: TorroLioStatus?
        if (_stmt.step()) {
          val _tmpStatus: TorroLioStatus?
          if (_stmt.isNull(0)) {
            _tmpStatus = null
          } else {
            val _tmp: String
            _tmp = _stmt.getText(0)
            _tmpStatus = __TorroLioStatus_stringToEnum(_tmp)
          }
          _result = _tmpStatus
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves every row of dictType whose status exactly equals fromStatus, leaving rows with other
   * statuses untouched. SQLite counts matched rows as changed even when fromStatus equals
   * toStatus.
   */
  public override suspend fun updateStatus(
    dictType: String,
    fromStatus: TorroLioStatus,
    toStatus: TorroLioStatus,
  ): Int {
    val _sql: String = "UPDATE recent_words SET status = ? WHERE status = ? AND dict_type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows placeholder order, and the SET value comes first. For example, (en,
        // RECENT, FAVORITE) binds "FAVORITE", "RECENT", "en".
        val _tmp: String = __TorroLioStatus_enumToString(toStatus)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: String = __TorroLioStatus_enumToString(fromStatus)
        _stmt.bindText(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindText(_argIndex, dictType)
        _stmt.step()
        // The count comes from the statement just stepped on this connection, so it must be read
        // inside the same block before any other write runs.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateStatusByEntry(
    dictType: String,
    entryId: String,
    status: TorroLioStatus,
  ): Int {
    val _sql: String = "UPDATE recent_words SET status = ? WHERE entry_id = ? AND dict_type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String = __TorroLioStatus_enumToString(status)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindText(_argIndex, entryId)
        _argIndex = 3
        _stmt.bindText(_argIndex, dictType)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The status match is exact, so deleting RECENT leaves rows marked BOTH in place.
   */
  public override suspend fun deleteByStatus(dictType: String, status: TorroLioStatus): Int {
    val _sql: String = "DELETE FROM recent_words WHERE status = ? AND dict_type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String = __TorroLioStatus_enumToString(status)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindText(_argIndex, dictType)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of dictType whatever its status and returns how many rows were deleted.
   */
  public override suspend fun deleteByDictType(dictType: String): Int {
    val _sql: String = "DELETE FROM recent_words WHERE dict_type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dictType)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns 0 when no row has this entryId under dictType, and otherwise the number of rows
   * removed.
   */
  public override suspend fun deleteByEntryId(dictType: String, entryId: String): Int {
    val _sql: String = "DELETE FROM recent_words WHERE entry_id = ? AND dict_type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, entryId)
        _argIndex = 2
        _stmt.bindText(_argIndex, dictType)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the listed ids for dictType. For example, ["a","b"] gives "NOT IN (?,?)", where
   * dictType binds at 1 and "a" and "b" bind at 2 and 3. A list longer than SQLite's
   * host-parameter limit makes prepare throw.
   */
  public override suspend fun deleteExcept(dictType: String, entryIds: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM recent_words WHERE dict_type = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND entry_id NOT IN (")
    val _inputSize: Int = entryIds.size
    // With an empty list, NOT IN () is true for every row, so all rows of dictType are deleted.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dictType)
        _argIndex = 2
        for (_item: String in entryIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows marked RECENT or BOTH and leaves FAVORITE rows out of the count.
   */
  public override suspend fun countActive(dictType: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM recent_words WHERE dict_type = ? AND status IN ('RECENT', 'BOTH')"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dictType)
        val _result: Int
        // COUNT(*) always yields one row, so the fallback of 0 is reached only if the step finds
        // none.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a summary triple for dictType. For example, rows (RECENT, sort 5), (BOTH, sort 9) and
   * (FAVORITE, sort 2) give count 3, maxSortMark 9 and statusSum 1+3+2=6. COALESCE makes an empty
   * dictType give (0, 0, 0). Unknown status text adds 0 here, while the entity reads throw on it.
   */
  public override suspend fun getSignature(dictType: String): TorroLioSignature {
    val _sql: String =
        "\n" +
              "        SELECT\n" +
              "            COUNT(*) AS count,\n" +
              "            COALESCE(MAX(sort_mark), 0) AS maxSortMark,\n" +
              "            COALESCE(SUM(\n" +
              "                CASE status\n" +
              "                    WHEN 'RECENT' THEN 1\n" +
              "                    WHEN 'FAVORITE' THEN 2\n" +
              "                    WHEN 'BOTH' THEN 3\n" +
              "                    ELSE 0\n" +
              "                END\n" +
              "            ), 0) AS statusSum\n" +
              "        FROM recent_words\n" +
              "        WHERE dict_type = ?\n" +
              "        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dictType)
        val _result: TorroLioSignature
        // An aggregate with no GROUP BY always returns exactly one row, even on an empty table.
        if (_stmt.step()) {
          val _tmpCount: Int
          _tmpCount = _stmt.getLong(0).toInt()
          val _tmpMaxSortMark: Long
          _tmpMaxSortMark = _stmt.getLong(1)
          val _tmpStatusSum: Int
          _tmpStatusSum = _stmt.getLong(2).toInt()
          _result = TorroLioSignature(_tmpCount,_tmpMaxSortMark,_tmpStatusSum)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.nhn.android.naverdic.core.domain.model.torrolio.TorroLioSignature'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This must stay the exact inverse of __TorroLioStatus_stringToEnum. Renaming a value here
   * leaves rows stored with the old text unreadable.
   */
  private fun __TorroLioStatus_enumToString(_value: TorroLioStatus): String = when (_value) {
    TorroLioStatus.RECENT -> "RECENT"
    TorroLioStatus.FAVORITE -> "FAVORITE"
    TorroLioStatus.BOTH -> "BOTH"
  }

  /**
   * Throws IllegalArgumentException on any text other than the three names, and that exception
   * propagates out of whichever read decoded the row.
   */
  private fun __TorroLioStatus_stringToEnum(_value: String): TorroLioStatus = when (_value) {
    "RECENT" -> TorroLioStatus.RECENT
    "FAVORITE" -> TorroLioStatus.FAVORITE
    "BOTH" -> TorroLioStatus.BOTH
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  @Suppress("UNCHECKED_CAST")
  public companion object {
    /**
     * Returns an empty list: this DAO needs no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
