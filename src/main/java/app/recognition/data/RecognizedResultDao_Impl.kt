package app.recognition.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.ocr.result.RecognizedResultInfo
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class RecognizedResultDao_Impl(
  __db: RoomDatabase,
) : RecognizedResultDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecognizedResultInfo: EntityInsertAdapter<RecognizedResultInfo>

  private val __deleteAdapterOfRecognizedResultInfo: EntityDeleteOrUpdateAdapter<RecognizedResultInfo>

  init {
    this.__db = __db
    this.__insertAdapterOfRecognizedResultInfo = RecognizedResultInsertionAdapter()
    this.__deleteAdapterOfRecognizedResultInfo = RecognizedResultDeletionAdapter()
  }

  public override fun insertResult(recognizedResultInfo: RecognizedResultInfo) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfRecognizedResultInfo.insert(_connection, recognizedResultInfo)
    }
  }

  public override fun deleteResults(resultInfoList: List<RecognizedResultInfo>): Int =
      performBlocking(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfRecognizedResultInfo.handleMultiple(_connection, resultInfoList)
    _result
  }

  public override fun findById(id: String): RecognizedResultInfo? {
    val _sql: String = "SELECT * FROM RecognizedResultInfo WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoredImageUid: Int = getColumnIndexOrThrow(_stmt, "storedImageUid")
        val _columnIndexOfDictType: Int = getColumnIndexOrThrow(_stmt, "dictType")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfStoredTime: Int = getColumnIndexOrThrow(_stmt, "storedTime")
        val _result: RecognizedResultInfo?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStoredImageUid: String?
          if (_stmt.isNull(_columnIndexOfStoredImageUid)) {
            _tmpStoredImageUid = null
          } else {
            _tmpStoredImageUid = _stmt.getText(_columnIndexOfStoredImageUid)
          }
          val _tmpDictType: String?
          if (_stmt.isNull(_columnIndexOfDictType)) {
            _tmpDictType = null
          } else {
            _tmpDictType = _stmt.getText(_columnIndexOfDictType)
          }
          val _tmpResult: String?
          if (_stmt.isNull(_columnIndexOfResult)) {
            _tmpResult = null
          } else {
            _tmpResult = _stmt.getText(_columnIndexOfResult)
          }
          val _tmpStoredTime: Long
          _tmpStoredTime = _stmt.getLong(_columnIndexOfStoredTime)
          _result = RecognizedResultInfo(_tmpId, _tmpStoredImageUid, _tmpDictType, _tmpResult,
              _tmpStoredTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private class RecognizedResultInsertionAdapter() :
      EntityInsertAdapter<RecognizedResultInfo>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecognizedResultInfo` (`id`,`storedImageUid`,`dictType`,`result`,`storedTime`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecognizedResultInfo) {
      statement.bindText(1, entity.id)
      val _tmpStoredImageUid: String? = entity.storedImageUid
      if (_tmpStoredImageUid == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStoredImageUid)
      }
      val _tmpDictType: String? = entity.dictType
      if (_tmpDictType == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpDictType)
      }
      val _tmpResult: String? = entity.result
      if (_tmpResult == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpResult)
      }
      statement.bindLong(5, entity.storedTime)
    }
  }

  private class RecognizedResultDeletionAdapter() :
      EntityDeleteOrUpdateAdapter<RecognizedResultInfo>() {
    protected override fun createQuery(): String = "DELETE FROM `RecognizedResultInfo` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: RecognizedResultInfo) {
      statement.bindText(1, entity.id)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
