/*
 * Deletes the file identified by type and fileId through VeltaTorRepository.deleteFile, running on
 * the caller's thread.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository

class DeleteVeltaTorFileUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {

    fun deleteFile(type: String, fileId: String) {
        repository.deleteFile(type, fileId)
    }
}
