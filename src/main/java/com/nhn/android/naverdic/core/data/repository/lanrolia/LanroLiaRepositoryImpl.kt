/*
 * Fetches in-app notices through the injected service, always sending the fixed app code, and
 * converts each response into LanroLia models.
 */
package com.nhn.android.naverdic.core.data.repository.lanrolia

import javax.inject.Inject
import unsnoticeapi.LanroLiaService
import noticedata.UnsNoticeRepository
import app.mapping.mapEntity
import app.mapping.mapRecord
import app.notice.LanroLia

/**
 * ## Uns 공지사항 Repository
 *
 * - 인앱 공지사항을 조회한다.
 * - [LanroLiaService]로 조회한 결과를 모델로 변환한다.
 */
class LanroLiaRepositoryImpl @Inject constructor(
    private val service: LanroLiaService
): UnsNoticeRepository {

    override suspend fun getLatestNotice(osCode: String, osVer: String, appVer: String): LanroLia? {
        return service.getLatestNotice(APP_CODE, osCode, osVer, appVer).mapRecord()
    }

    override suspend fun getPopupNotices(osCode: String, osVer: String, appVer: String): List<LanroLia> {
        // A null item list becomes an empty result instead of failing.
        return service.getPopupNotices(APP_CODE, osCode, osVer, appVer, true, PAGE_SIZE)
            .item.orEmpty()
            .mapNotNull {
                // Any entity whose mapping throws is dropped, so one bad notice does not discard
                // the others.
                try {
                    it.mapEntity()
                } catch (e: Exception) {
                    null
                }
            }
    }

    companion object {
        const val APP_CODE = "dictapp"
        /**
         * Sent as the count argument of every popup notice request.
         */
        const val PAGE_SIZE = 40
    }

}
