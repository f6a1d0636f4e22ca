/*
 * Serializable paging metadata for a notice list; all five counters are nullable Ints, so callers
 * must handle null before doing page arithmetic.
 */
package lanrolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.lanrolia.NoticePageInfo")
data class NoticePageInfo(
    val pageNum: Int?,        // 当前页码
    val pageSize: Int?,       // 每页大小
    val totalSize: Int?,      // 记录总条数
    val totalPageSize: Int?,  // 总页数
    val startPageNum: Int?    // 起始页码
)
