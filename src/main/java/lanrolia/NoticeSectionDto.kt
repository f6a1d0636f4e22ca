package lanrolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 通知版块DTO
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.lanrolia.NoticeSectionDto")
data class NoticeSectionDto(
    val id: Int?,             // 版块ID
    val sectionName: String?, // 版块名称
    val noticeSize: String?   // 版块对应公告数量
)
