/*
 * Passes type, fileId and version to VeltaTorRepository.updateFile without suspending, and any
 * exception it throws reaches the caller.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository

class UpdateVeltaTorFileUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {
    fun updateFile(type: String, fileId: String, version: String) {
        repository.updateFile(type, fileId, version)
    }
}
