package noticedata

import app.notice.LanroLia

/** App notices of the notice service: the latest one and those shown as popups. */
interface UnsNoticeRepository {
    suspend fun getLatestNotice(osCode: String, osVer: String, appVer: String): LanroLia?

    suspend fun getPopupNotices(osCode: String, osVer: String, appVer: String): List<LanroLia>
}
