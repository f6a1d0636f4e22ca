package app.mapping

import app.notice.NoticeType
import app.notice.LanroLia
import lanrolia.LanroLiaDetailDto
import lanrolia.LanroLiaOverviewDto

/**
 * A null id fails requireNotNull with IllegalArgumentException. A null appNoticeCode becomes "",
 * which no enum constant can match, so valueOf throws as it does for unknown codes. Other nulls
 * become "", false or 0.
 */
fun LanroLiaDetailDto.mapRecord(): LanroLia {
    return LanroLia(
        id = requireNotNull(noticeIdCopy),
        title = titleCopy ?: "",
        contents = contents ?: "",
        appPopupContent = appPopupContent ?: "",
        appNoticeCode = NoticeType.valueOf(appNoticeCode ?: ""),
        appPopupDisplay = appPopupDisplay ?: false,
        appUpdateForce = appUpdateForce ?: false,
        appLink = appLink ?: "",
        appUpdateStore = appUpdateStore ?: false,
        appUpdateVersionCode = appUpdateVersionCode?.toInt() ?: 0,
        regDate = regDateCopy ?: ""
    )
}

/**
 * Same rules as mapRecord, but it reads id, titleValue and regDateValue.
 */
fun LanroLiaOverviewDto.mapEntity(): LanroLia {
    return LanroLia(
        id = requireNotNull(id),
        title = titleValue ?: "",
        contents = contents ?: "",
        appPopupContent = appPopupContent ?: "",
        appNoticeCode = NoticeType.valueOf(appNoticeCode ?: ""),
        appPopupDisplay = appPopupDisplay ?: false,
        appUpdateForce = appUpdateForce ?: false,
        appLink = appLink ?: "",
        appUpdateStore = appUpdateStore ?: false,
        appUpdateVersionCode = appUpdateVersionCode?.toInt() ?: 0,
        regDate = regDateValue ?: ""
    )
}
