/*
 * Fetches the popup notices for an OS code, OS version and app version from the repository,
 * running the call on the injected dispatcher and wrapping the outcome in a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.lanrolia

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import noticedata.UnsNoticeRepository

class GetPopupNoticesUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,

    private val repository: UnsNoticeRepository
) {
    /**
     * The three strings go to the repository unchanged and in this order; the success type is
     * whatever getPopupNotices returns.
     */
    suspend operator fun invoke(
        osCode: String,
        osVer: String,
        appVer: String
    ) = withContext(dispatcher) {
        runCatching {
            repository.getPopupNotices(
                osCode,
                osVer,
                appVer
            )
        }
    }
}
