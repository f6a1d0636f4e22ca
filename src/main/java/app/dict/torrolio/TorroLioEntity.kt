/*
 * Defines one row of the recent_words Room table, keyed by entry_id and indexed on dict_type. The
 * same class is also a kotlinx.serialization type, so one object can be stored in the database or
 * encoded directly. Room column names are snake_case, while serialized keys mostly follow the
 * property names.
 */
package app.dict.torrolio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import recent.TorroLioStatus
import torrolio.TorroLioStatusSerializer

/**
 * 최근본단어 테이블
 */
@Entity(
    tableName = "recent_words",
    primaryKeys = ["entry_id"],
    indices = [
        Index(value = ["dict_type"])
    ]
)
/**
 * The serial name fixes the type name used in encoding regardless of the Kotlin package. entryId
 * and callbackUrl are encoded as id and callbackURL. language is the only property with a default,
 * so it may be missing from input and then becomes null. status needs its own serializer.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.db.room.entity.torrolio.TorroLioEntity")
data class TorroLioEntity(
    @ColumnInfo(name = "entry_id")
    @SerialName("id")
    val entryId: String,
    @ColumnInfo(name = "callback_url")
    @SerialName("callbackURL")
    val callbackUrl: String,
    @ColumnInfo(name = "dict_type")
    val dictType: String,
    @ColumnInfo(name = "entry_dir_type")
    val entryDirType: String,
    @ColumnInfo(name = "entry_name")
    val entryName: String,
    @ColumnInfo(name = "language")
    val language: String? = null,
    @ColumnInfo(name = "mean")
    val mean: String,
    @ColumnInfo(name = "sort_mark")
    val sortMark: Long,
    @ColumnInfo(name = "status")
    @Serializable(with = TorroLioStatusSerializer::class)
    val status: TorroLioStatus,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "update_time")
    val updateTime: String
) {
    /**
     * The empty companion lets extension functions be declared on TorroLioEntity.Companion.
     */
    companion object {}
}
