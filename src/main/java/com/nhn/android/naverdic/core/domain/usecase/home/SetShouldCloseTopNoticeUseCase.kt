/*
 * Stores, per dictionary id, whether the top notice should be closed. It calls the home repository
 * on the injected dispatcher and reports success or the thrown exception as a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import homerepository.HomeRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

class SetShouldCloseTopNoticeUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository
) {

    suspend operator fun invoke(dictId: String, shouldClose: Boolean): Result<Unit> {
        return withContext(dispatcher) {
            // An exception from the write comes back as Result.failure instead of propagating, so
            // callers only see it by checking the Result.
            runCatching {
                homeRepository.setShouldCloseTopNotice(dictId, shouldClose)
            }
        }
    }
}
