/*
 * Holds one notice's full detail as decoded data: flags, sections, attachments, raw date strings,
 * links to neighbouring notices and app update fields.
 */
package lanrolia

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every key must appear in the input,
 * though null is accepted; a missing key makes decoding fail.
 */
@Serializable
data class LanroLiaDetailDto(
    val id: Int?,
    val category: NoticeCategoryDto?,
    val sections: List<NoticeSectionDto>?,
    val isTicker: Boolean?,
    val isPinned: Boolean?,
    val isEmergency: Boolean?,
    val documentData: String?,
    val attachments: List<NoticeAttachmentDto>?,
    val title: String?,
    val contents: String?,
    val renderHtml: String?,
    val readCount: Int?,
    val regDate: String?,
    val modDate: String?,

    // 상하 네비게이션
    val prevNotice: LanroLiaOverviewDto?,
    val nextNotice: LanroLiaOverviewDto?,

    // 앱 공지 / 업데이트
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
