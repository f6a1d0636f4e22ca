/*
 * Room data access for RecognizedResultInfo rows: insert, delete a batch, look one up by id.
 */
package app.recognition.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.ocr.result.RecognizedResultInfo

/** Stored OCR results (the history of the camera text search). */
@Dao
interface RecognizedResultDao {
    /**
     * REPLACE overwrites a row whose key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertResult(recognizedResultInfo: RecognizedResultInfo)

    /**
     * Returns the number of rows deleted.
     */
    @Delete
    fun deleteResults(resultInfoList: List<RecognizedResultInfo>): Int

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM RecognizedResultInfo WHERE id = ?")
    fun findById(id: String): RecognizedResultInfo?
}
