package com.nhn.android.naverdic.core.domain.usecase.home

import homerepository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.nhn.android.naverdic.core.di.DispatcherQualifier

/**
 * 유의어 서비스 가이드 확인 여부를 저장하는 UseCase
 *
 * @see HomeRepository.setShouldShowThesaurusTooltip
 * */
class SetShouldShowThesaurusTooltipUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository
) {

    /**
     * 사전별 유의어 서비스 가이드의 확인 여부를 저장함
     *
     * @param dictId 저장할 사전 ID
     * @param shouldShow 저장할 확인 여부
     * */
    suspend operator fun invoke(dictId: String, shouldShow: Boolean): Result<Unit> {
        // The write runs on the injected dispatcher, not the caller's, so callers may invoke this
        // from the main thread.
        return withContext(dispatcher) {
            // Any exception from the repository is returned as Result.failure instead of thrown,
            // so callers must inspect the Result.
            runCatching {
                homeRepository.setShouldShowThesaurusTooltip(dictId, shouldShow)
            }
        }
    }
}
