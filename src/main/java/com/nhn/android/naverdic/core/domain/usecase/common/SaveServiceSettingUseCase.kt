/*
 * Saves a dictionary's service setting through the repository on the injected dispatcher, and
 * returns success as a Unit Result and any thrown exception as a failed Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.common

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import commonrepository.CommonRepository
import service.settings.ServiceSettingData

class SaveServiceSettingUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: CommonRepository,
) {

    suspend operator fun invoke(
        dictId: String,
        setting: ServiceSettingData,
    ): Result<Unit> = withContext(dispatcher) {
        // runCatching also catches CancellationException, so a cancelled save comes back as a
        // failure instead of propagating.
        runCatching {
            repository.setServiceSetting(dictId, setting)
        }
    }
}
