/*
 * Gets a dictionary's service setting stream from the repository on the injected dispatcher, and
 * turns any exception thrown while getting the Flow into a failed Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.common

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import commonrepository.CommonRepository
import service.settings.ServiceSettingData

class GetServiceSettingUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: CommonRepository,
) {

    suspend fun getServiceSetting(dictId: String): Result<Flow<ServiceSettingData>> = withContext(dispatcher) {
        // Only errors raised while creating the Flow are caught here; errors during later
        // collection go to the collector.
        runCatching {
            repository.getServiceSetting(dictId)
        }
    }
}
