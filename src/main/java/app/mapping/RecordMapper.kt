/*
 * Converts the detail and overview notice DTOs into the same LanroLia record, and both extension
 * functions apply identical field rules.
 */
package app.mapping

import app.notice.NoticeType
import app.notice.LanroLia
import lanrolia.LanroLiaDetailDto
import lanrolia.LanroLiaOverviewDto

/**
 * Only two fields can fail the mapping. A null id throws through requireNotNull. A notice code
 * that names no NoticeType constant makes valueOf throw, and a null code is passed as an empty
 * string, which valueOf cannot match. Every other null becomes an empty string, false or 0.
 */
fun LanroLiaDetailDto.mapRecord(): LanroLia {
    return LanroLia(
        id = requireNotNull(id),
        title = title ?: "",
        contents = contents ?: "",
        popupContent = appPopupContent ?: "",
        noticeType = NoticeType.valueOf(appNoticeCode ?: ""),
        isPopup = appPopupDisplay ?: false,
        isForceUpdate = appUpdateForce ?: false,
        appLink = appLink ?: "",
        appUpdateStore = appUpdateStore ?: false,
        versionCode = appUpdateVersionCode?.toInt() ?: 0,
        regDate = regDate ?: ""
    )
}

/**
 * Same rules as mapRecord, for the overview record of a notice list.
 */
fun LanroLiaOverviewDto.mapEntity(): LanroLia {
    return LanroLia(
        id = requireNotNull(id),
        title = title ?: "",
        contents = contents ?: "",
        popupContent = appPopupContent ?: "",
        noticeType = NoticeType.valueOf(appNoticeCode ?: ""),
        isPopup = appPopupDisplay ?: false,
        isForceUpdate = appUpdateForce ?: false,
        appLink = appLink ?: "",
        appUpdateStore = appUpdateStore ?: false,
        versionCode = appUpdateVersionCode?.toInt() ?: 0,
        regDate = regDate ?: ""
    )
}
