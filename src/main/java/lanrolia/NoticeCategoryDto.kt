/*
 * Serializable record for one notice category; every field is nullable, and even the display order
 * and notice count are kept as strings.
 */
package lanrolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName sets the serial descriptor name apart from the Kotlin package.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.lanrolia.NoticeCategoryDto")
data class NoticeCategoryDto(
    val id: String?,          // 分类ID
    val categoryName: String?, // 分类名称
    val categoryOrder: String?, // 分类显示顺序
    val noticeSize: String?    // 分类对应公告数量
)
