/*
 * A Room entity row for one recognition result, keyed by id; only storedTime is non-null.
 */
package app.ocr.result

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecognizedResultInfo(
    @PrimaryKey
    val id: String,
    val storedImageUid: String?,
    val dictType: String?,
    val result: String?,
    val storedTime: Long
)
