package lanrolia

import kotlinx.serialization.Serializable

/**
 * UNS 공지사항 OverVIew DTO
 */
@Serializable
data class LanroLiaOverviewDto(
    val id: Int?,
    val serviceCode: String?,
    val category: NoticeCategoryDto?,
    val sectionIds: List<Int>?,
    val isTicker: Boolean?,
    val isPinned: Boolean?,
    val isEmergency: Boolean?,
    val hasAttachment: Boolean?,
    val title: String?,
    val contents: String?,
    val readCount: Int?,
    val regDate: String?,
    val modDate: String?,
    val thumbNailImage: String?,
    val appNoticeCode: String?,
    val appOsCode: String?,
    val appPopupDisplay: Boolean?,
    val appPopupContent: String?,
    val appLink: String?,
    val appUpdateForce: Boolean?,
    val appUpdateStore: Boolean?,
    val appUpdateVersionCode: String?,
    val appUpdateVersionName: String?,
    val isNew: Boolean?
)
