/*
 * Passes a dictionary ID to VeltaTorRepository.download and returns its nullable ResponseBody.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository
import okhttp3.ResponseBody

class DownloadVeltaTorUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {
    /**
     * fileSize defaults to null when omitted, and any exceptions from the repository reach the
     * caller.
     */
    suspend fun download(dictId: String, fileSize: Long? = null) : ResponseBody? {
        return repository.download(dictId, fileSize)
    }
}
