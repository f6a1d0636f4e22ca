/*
 * Resolves a file path string for a type and fileId through VeltaTorRepository.getFilePath,
 * without suspending.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository

class GetVeltaTorPathUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {
    fun getFilePath(type: String, fileId: String) : String {
        return repository.getFilePath(type, fileId)
    }
}
