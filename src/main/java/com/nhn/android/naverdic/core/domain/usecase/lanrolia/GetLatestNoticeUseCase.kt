/*
 * Fetches the latest notice for the given OS code, OS version and app version from the repository,
 * running the call on the injected dispatcher and returning the outcome as a Kotlin Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.lanrolia

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import noticedata.UnsNoticeRepository

class GetLatestNoticeUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,

    private val repository: UnsNoticeRepository
) {
    suspend operator fun invoke(
        osCode: String,
        osVer: String,
        appVer: String
    ) = withContext(dispatcher) {
        // Any Throwable from the repository becomes a failed Result, so callers check isSuccess or
        // onFailure instead of catching.
        runCatching {
            repository.getLatestNotice(
                osCode,
                osVer,
                appVer
            )
        }
    }
}
