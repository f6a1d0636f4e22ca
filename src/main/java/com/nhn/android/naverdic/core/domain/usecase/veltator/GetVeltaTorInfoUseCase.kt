/*
 * Fetches a file's information as a nullable JSONObject by passing type and fileId straight to
 * VeltaTorRepository.getInfo.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository
import org.json.JSONObject

class GetVeltaTorInfoUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {
    suspend fun getInfo(type: String, fileId: String) : JSONObject? {
        return repository.getInfo(type, fileId)
    }
}
